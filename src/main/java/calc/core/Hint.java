package calc.core;

import math.expr.Cell;
import math.expr.ExpressionParser;

import java.util.Arrays;

/**
 * A formula line: the tokens shown, and the same formula in the tokens the parser reads, where each
 * value stands in brackets and a function of a value is replaced by its result.
 */
public class Hint {
    private final String[] text;
    private final String[] valueText;

    public Hint(String[] text, String[] valueText) {
        this.text = text;
        this.valueText = valueText;
    }

    public String[] getText() {
        return text;
    }

    /**
     * Parses the side right of the last "=" without simplifying, so its value is computed in
     * floating point. A quantity without a value gives a cell whose value is NaN.
     */
    public Cell evaluate() {
        int start = 0;
        for (int i = 0; i < valueText.length; i++)
            if (valueText[i].trim().equals("="))
                start = i + 1;
        return new ExpressionParser(Arrays.copyOfRange(valueText, start, valueText.length)).parse(false);
    }
}
