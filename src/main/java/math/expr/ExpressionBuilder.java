package math.expr;

import calc.core.Hint;
import calc.core.ProblemBuilder;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Builds a formula line from text, quantities and powers. A quantity shows its symbol, or its value
 * when build gets one for it; a function name put before a quantity applies to it.
 */
public class ExpressionBuilder {
    private static final String[] FUNCTIONS = {LabelFormatter.SIN, LabelFormatter.COS, LabelFormatter.TAN, LabelFormatter.COT};

    /**
     * A quantity in the line: its id, display mode and the function applied to it, if any.
     */
    private static class Slot {
        final int id;
        final DisplayOptions.DisplayMode mode;
        final TrigFunction.Kind function;

        Slot(int id, DisplayOptions.DisplayMode mode, TrigFunction.Kind function) {
            this.id = id;
            this.mode = mode;
            this.function = function;
        }
    }

    private final ProblemBuilder problem;
    /**
     * Text (String), quantities (Slot) and powers of what precedes them (Integer), in order.
     */
    private final ArrayList<Object> parts = new ArrayList<>();

    public ExpressionBuilder(ProblemBuilder problem) {
        this.problem = problem;
    }

    public void append(String text) {
        parts.add(text);
    }

    /**
     * Raises what precedes to the given power.
     */
    public void append(int power) {
        parts.add(power);
    }

    public void append(String prefix, int quantity) {
        append(prefix, quantity, DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
    }

    public void append(String prefix, int quantity, DisplayOptions.DisplayMode mode) {
        TrigFunction.Kind function = function(prefix);
        if (function == null)
            parts.add(prefix);
        parts.add(new Slot(quantity, mode, function));
    }

    /**
     * The line with the given values put in; a null map, or a quantity missing from it, leaves the
     * symbol.
     */
    public Hint build(HashMap<Integer, Cell> values) {
        ArrayList<String> text = new ArrayList<>(), valueText = new ArrayList<>();
        for (Object part : parts) {
            if (part instanceof Integer) {
                for (ArrayList<String> t : Arrays.asList(text, valueText))
                    t.addAll(Arrays.asList(LabelFormatter.POWER, part.toString(), LabelFormatter.EXPONENT_END));
            } else if (part instanceof String) {
                String s = (String) part;
                // A function name is followed by a space, which the parser skips.
                for (ArrayList<String> t : Arrays.asList(text, valueText))
                    t.addAll(function(s) != null ? Arrays.asList(s, " ") : Arrays.asList(s));
            } else {
                Slot slot = (Slot) part;
                Cell value = values != null ? values.get(slot.id) : null;
                if (slot.function != null)
                    text.addAll(Arrays.asList(FUNCTIONS[slot.function.ordinal()], " "));
                if (value == null) {
                    if (slot.function != null)
                        valueText.addAll(Arrays.asList(FUNCTIONS[slot.function.ordinal()], " "));
                    text.add(problem.getNames(slot.id)[0]);
                    valueText.add(problem.getNames(slot.id)[0]);
                    continue;
                }
                String[] tokens = value.getText();
                boolean bare = slot.mode == DisplayOptions.DisplayMode.NotDisplay || isPlainNumber(value, tokens);
                if (!bare)
                    text.add("(");
                text.addAll(Arrays.asList(tokens));
                if (!bare)
                    text.add(")");
                valueText.add("(");
                valueText.addAll(Arrays.asList(readable(slot.function, value).getText()));
                valueText.add(")");
            }
        }
        return new Hint(text.toArray(new String[0]), valueText.toArray(new String[0]));
    }

    private static TrigFunction.Kind function(String text) {
        for (int i = 0; i < FUNCTIONS.length; i++)
            if (FUNCTIONS[i].equals(text))
                return TrigFunction.Kind.values()[i];
        return null;
    }

    /**
     * A non-negative number written as one token.
     */
    private static boolean isPlainNumber(Cell value, String[] tokens) {
        return value instanceof ExactNumber && !((ExactNumber) value).isError() && value.getExponent().isOne()
                && value.getAttached() == null && tokens.length == 1;
    }

    /**
     * The value, with the function applied, as a cell that the parser reads back: the exact value
     * at the usual angles, else the function's value to 15 significant digits (this text is parsed
     * and not shown), or a placeholder where it is not finite.
     */
    private static Cell readable(TrigFunction.Kind function, Cell value) {
        if (function != null) {
            TrigFunction f = new TrigFunction(function, TrigFunction.toOperand(value));
            Cell exact = f.simplify();
            value = exact != null ? exact : f;
        }
        if (!(value instanceof TrigFunction))
            return value;
        double v = value.getValue();
        return Double.isNaN(v) || Double.isInfinite(v) ? new Blank() : ExactNumber.parse(new BigDecimal(v).round(new MathContext(15)).toPlainString());
    }
}
