package math.expr;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The engine's exact number: a fraction, parsed from typed text or made from a measure. Text that
 * is not a number gives an error cell.
 */
public class ExactNumber extends Cell {
    private Fraction fraction;
    private boolean error;

    public ExactNumber(long value) {
        fraction = new Fraction(value, 1);
    }

    public ExactNumber(Fraction fraction) {
        this.fraction = fraction;
    }

    /**
     * Reads a number typed with either decimal separator; anything else gives an error cell.
     */
    public static ExactNumber parse(String text) {
        try {
            BigDecimal d = new BigDecimal(text.trim().replace(',', '.').replace(DoubleFormat.decimalSeparator(), '.'));
            if (d.scale() < 0)
                d = d.setScale(0);
            return new ExactNumber(new Fraction(d.unscaledValue().longValueExact(), BigDecimal.TEN.pow(d.scale()).longValueExact()).reduced());
        } catch (RuntimeException e) {
            ExactNumber bad = new ExactNumber(0L);
            bad.error = true;
            return bad;
        }
    }

    /**
     * A measure as an exact number, to the precision that DoubleFormat shows.
     */
    public static ExactNumber convert(double value) {
        return parse(BigDecimal.valueOf(value).setScale(DoubleFormat.DIGITS, RoundingMode.HALF_UP).toPlainString());
    }

    public static ExactNumber toValue(float value) {
        return convert(value);
    }

    public boolean isError() {
        return error;
    }

    public Fraction getFraction() {
        return fraction;
    }

    @Override
    protected double baseValue() {
        return error ? Double.NaN : fraction.toDouble();
    }

    /**
     * Reduces the fraction unless its form is kept, and applies a whole exponent exactly.
     */
    @Override
    public Cell simplify() {
        Fraction e = getExponent().toFraction();
        if (!isKeepForm() && getAttached() == null && e.isInteger() && !error) {
            fraction = fraction.pow(e.getNumerator());
            setExponent(new Monomial(1, 1));
        }
        if (!isKeepForm())
            fraction = fraction.reduced();
        return this;
    }

    @Override
    protected String[] baseText() {
        if (error)
            return new String[]{"?"};
        long n = fraction.getNumerator(), d = fraction.getDenominator();
        ArrayList<String> text = new ArrayList<>();
        // A sign is a token of its own, as the parser reads it.
        if (n < 0)
            text.add("-");
        if (d == 1)
            text.add(Long.toString(Math.abs(n)));
        else if (!isKeepForm() && DoubleFormat.isExact(fraction.toDouble()))
            text.add(DoubleFormat.format(Math.abs(fraction.toDouble())));
        else
            text.addAll(Arrays.asList(LabelFormatter.FRACTION, LabelFormatter.NUMERATOR_START, Long.toString(Math.abs(n)), LabelFormatter.NUMERATOR_END,
                    LabelFormatter.DENOMINATOR_START, Long.toString(d), LabelFormatter.DENOMINATOR_END, LabelFormatter.FRACTION_CLOSE));
        return text.toArray(new String[0]);
    }
}
