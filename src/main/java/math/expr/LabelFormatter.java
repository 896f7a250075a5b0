/*
 * Marker strings that formula token arrays use for fractions, roots, exponents and groups; several
 * constants are aliases of one string, such as OPEN_PAREN for the numerator start and FRACTION_BAR
 * for the denominator start. format walks a token array once and maps each token to exactly one
 * output string, so the output keeps the input's length, and markers with no visible form become
 * empty strings. closing and opening pair each group start with its end, so format can tell when a
 * group holds exactly one token.
 */
package math.expr;

import calc.core.DisplayType;

import java.util.ArrayList;

/**
 * The marker tokens of formulas, and their plain text.
 */
public class LabelFormatter {
    public static final String FRACTION = "\\frac";
    public static final String FRACTION_OPEN = FRACTION;
    public static final String MIXED_FRACTION = "\\mixed";
    public static final String NUMERATOR_START = "\\num{";
    public static final String OPEN_PAREN = NUMERATOR_START;
    public static final String NUMERATOR_END = "\\num}";
    public static final String CLOSE_PAREN = NUMERATOR_END;
    public static final String DENOMINATOR_START = "\\den{";
    public static final String FRACTION_BAR = DENOMINATOR_START;
    public static final String DENOMINATOR_END = "\\den}";
    public static final String DENOMINATOR_CLOSE = DENOMINATOR_END;
    public static final String FRACTION_CLOSE = "\\frac}";
    public static final String ROOT_START = "\\sqrt{";
    public static final String SQRT_OPEN = ROOT_START;
    public static final String ROOT_END = "\\sqrt}";
    public static final String SQRT_CLOSE = ROOT_END;
    /**
     * A root's index follows this marker and is closed by ROOT_INDEX_END.
     */
    public static final String ROOT_INDEX = "\\index{";
    public static final String ROOT_INDEX_END = "\\index}";
    public static final String POWER = "^";
    /**
     * Closes an exponent: the parser skips the token after it.
     */
    public static final String EXPONENT_END = "\\pow}";
    public static final String TIMES = "·";
    public static final String PLACEHOLDER = "□";
    public static final String CONSTANT = "π";
    public static final String SIN = "sin";
    public static final String COS = "cos";
    public static final String TAN = "tg";
    public static final String COT = "ctg";

    /**
     * Turns marker tokens into plain text, one string per token. A group around a single token
     * loses its brackets. Tranparent keeps the tokens as they are.
     */
    public static String[] format(DisplayType type, String[] labels) {
        // Returns the given array itself, not a copy.
        if (type == DisplayType.Tranparent)
            return labels;
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            String t = labels[i];
            // A group is single when its end marker sits two places ahead, with one token between;
            // for \num{, 3, \num} the start prints as an empty string and no bracket is needed.
            // The flag is computed for every token but read only by the three start markers.
            boolean single = i + 2 < labels.length && labels[i + 2].equals(closing(t));
            // Each branch adds one string, keeping the output aligned with the input. An end
            // marker prints ")" unless its start is two places back, which mirrors the single
            // test, so \den{, 4, \den} gives "/", "4", "". Fraction and exponent markers vanish, a
            // mixed-number marker becomes a space, and "*" becomes the middle dot.
            if (t.equals(NUMERATOR_START))
                out.add(single ? "" : "(");
            else if (t.equals(DENOMINATOR_START))
                out.add(single ? "/" : "/(");
            else if (t.equals(ROOT_START))
                out.add(single ? "√" : "√(");
            else if (t.equals(ROOT_INDEX))
                out.add("[");
            else if (t.equals(ROOT_INDEX_END))
                out.add("]");
            else if (t.equals(NUMERATOR_END) || t.equals(DENOMINATOR_END) || t.equals(ROOT_END))
                out.add(i >= 2 && labels[i - 2].equals(opening(t)) ? "" : ")");
            else if (t.equals(FRACTION) || t.equals(FRACTION_CLOSE) || t.equals(EXPONENT_END))
                out.add("");
            else if (t.equals(MIXED_FRACTION))
                out.add(" ");
            else if (t.equals("*"))
                out.add(TIMES);
            else
                out.add(t);
        }
        return out.toArray(new String[0]);
    }

    private static String closing(String open) {
        // Maps a start marker to its end marker; any other input, ROOT_START included, yields
        // ROOT_END.
        return open.equals(NUMERATOR_START) ? NUMERATOR_END : open.equals(DENOMINATOR_START) ? DENOMINATOR_END : ROOT_END;
    }

    private static String opening(String close) {
        // The mirror of closing; any other input falls back to ROOT_START.
        return close.equals(NUMERATOR_END) ? NUMERATOR_START : close.equals(DENOMINATOR_END) ? DENOMINATOR_START : ROOT_START;
    }
}
