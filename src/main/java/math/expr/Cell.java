package math.expr;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A node of an expression: a base with an exponent, an optional attached cell that is added to the
 * base (the fraction of a mixed number), and the ids that a calculation line depends on.
 */
public abstract class Cell {
    private Monomial exponent = new Monomial(1, 1);
    private Cell attached;
    private boolean keepForm;
    private ArrayList<Integer> dependencies = new ArrayList<>();
    private int variableId = -1;

    /**
     * The value of the base, without the attached cell and the exponent.
     */
    protected abstract double baseValue();

    /**
     * The tokens of the base, without the attached cell and the exponent.
     */
    protected abstract String[] baseText();

    public Monomial getExponent() {
        return exponent;
    }

    public void setExponent(Monomial exponent) {
        this.exponent = exponent;
    }

    public double getValue() {
        double v = baseValue();
        if (attached != null)
            v += attached.getValue();
        if (exponent.isOne())
            return v;
        Fraction e = exponent.toFraction();
        // An odd root of a negative base stays real.
        if (v < 0 && e.getDenominator() % 2 == 1)
            return (e.getNumerator() % 2 == 0 ? 1 : -1) * Math.pow(-v, e.toDouble());
        return Math.pow(v, e.toDouble());
    }

    public void attach(Cell cell) {
        attached = cell;
    }

    public Cell getAttached() {
        return attached;
    }

    public boolean isKeepForm() {
        return keepForm;
    }

    public void setKeepForm(boolean keepForm) {
        this.keepForm = keepForm;
    }

    /**
     * Simplifies in place where it can and returns the simplified cell.
     */
    public Cell simplify() {
        return this;
    }

    /**
     * The cell as tokens in the markers of LabelFormatter, which ExpressionParser reads back.
     */
    public String[] getText() {
        ArrayList<String> text = new ArrayList<>(Arrays.asList(baseText()));
        if (attached != null) {
            // The fraction of a mixed number follows its whole part as a mixed fraction.
            String[] part = attached.simplify().getText();
            if (part[0].equals(LabelFormatter.FRACTION))
                part[0] = LabelFormatter.MIXED_FRACTION;
            text.addAll(Arrays.asList(part));
        }
        if (exponent.isOne())
            return text.toArray(new String[0]);
        Fraction e = exponent.toFraction();
        if (e.getNumerator() == 1) {
            // An exponent 1/n is shown as the n-th root.
            text.add(0, LabelFormatter.ROOT_START);
            if (e.getDenominator() != 2)
                text.addAll(1, Arrays.asList(LabelFormatter.ROOT_INDEX, Long.toString(e.getDenominator()), LabelFormatter.ROOT_INDEX_END));
            text.add(LabelFormatter.ROOT_END);
            return text.toArray(new String[0]);
        }
        if (text.size() > 1) {
            text.add(0, "(");
            text.add(")");
        }
        text.add(LabelFormatter.POWER);
        if (e.getNumerator() < 0) {
            text.add("-");
            e = e.negate();
        }
        if (e.isInteger())
            text.add(Long.toString(e.getNumerator()));
        else
            text.addAll(Arrays.asList(LabelFormatter.FRACTION, LabelFormatter.NUMERATOR_START, Long.toString(e.getNumerator()),
                    LabelFormatter.NUMERATOR_END, LabelFormatter.DENOMINATOR_START, Long.toString(e.getDenominator()), LabelFormatter.DENOMINATOR_END));
        text.add(LabelFormatter.EXPONENT_END);
        return text.toArray(new String[0]);
    }

    public ArrayList<Integer> getDependencies() {
        return dependencies;
    }

    public void setDependencies(ArrayList<Integer> dependencies) {
        this.dependencies = dependencies;
    }

    public int getVariableId() {
        return variableId;
    }

    public void setVariableId(int variableId) {
        this.variableId = variableId;
    }
}
