package engine.step;

import calc.core.DisplayType;
import common.text.Localizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import math.expr.ExactNumber;
import math.expr.DoubleFormat;
import math.expr.Fraction;
import math.expr.LabelFormatter;

/**
 * What the steps share: topic lists, typed numbers, message lines and the text of numbers, sums
 * of terms and square roots in the working.
 */
public class Numbers {
    public static final Fraction ZERO = new Fraction(0, 1);
    public static final Fraction ONE = new Fraction(1, 1);
    /**
     * The message for an empty field or text that is not a number.
     */
    public static final String MISSING = "Wpisz liczbę w każde pole.";
    /**
     * Divisors up to which square factors are taken out of a root.
     */
    private static final long ROOT_FACTORS = 1_000_000;

    /**
     * Topic ids 0..n-1 to the titles, in this order.
     */
    public static LinkedHashMap<Integer, String> topics(String... titles) {
        LinkedHashMap<Integer, String> topics = new LinkedHashMap<>();
        for (int i = 0; i < titles.length; i++)
            topics.put(i, titles[i]);
        return topics;
    }

    /**
     * The typed values as exact numbers (either decimal separator, or a fraction p/q), or null when
     * a field is empty or not a number, or the count is not the expected one.
     */
    public static Fraction[] read(String[] values, int count) {
        if (values == null || values.length != count)
            return null;
        Fraction[] numbers = new Fraction[count];
        for (int i = 0; i < count; i++) {
            String[] parts = (values[i] == null ? "" : values[i]).split("/", -1);
            ExactNumber top = ExactNumber.parse(parts[0]);
            ExactNumber bottom = ExactNumber.parse(parts.length == 2 ? parts[1] : "1");
            if (parts.length > 2 || top.isError() || bottom.isError() || bottom.getFraction().isZero())
                return null;
            numbers[i] = top.getFraction().divide(bottom.getFraction());
        }
        return numbers;
    }

    /**
     * A working of one line: the translated message.
     */
    public static List<String> message(String text) {
        return new ArrayList<>(Arrays.asList(Localizer.translate(text)));
    }

    public static int sign(Fraction f) {
        return Long.signum(f.getNumerator());
    }

    /**
     * The engine's text of the number: a whole number, a short decimal or n/d.
     */
    public static String text(Fraction f) {
        return String.join("", LabelFormatter.format(DisplayType.Plain, new ExactNumber(f.reduced()).getText()));
    }

    /**
     * The number's text, in brackets when it is negative or a fraction (a factor or base of a power
     * in a substitution).
     */
    public static String inBrackets(Fraction f) {
        String text = text(f);
        return sign(f) < 0 || text.contains("/") ? "(" + text + ")" : text;
    }

    /**
     * Separates coordinates: a semicolon where the decimal separator is a comma.
     */
    public static String separator() {
        return DoubleFormat.decimalSeparator() == ',' ? "; " : ", ";
    }

    /**
     * The coordinates' texts, separated, in the given brackets: (x, y) or [x, y].
     */
    public static String coordinates(String open, String close, Fraction... values) {
        String[] texts = new String[values.length];
        for (int i = 0; i < values.length; i++)
            texts[i] = text(values[i]);
        return open + String.join(separator(), texts) + close;
    }

    /**
     * A sum of terms coefficient·variable ("" for the constant term), zero terms left out, a
     * coefficient 1 not written: 2x² - 3x + 1. "0" when every coefficient is zero.
     */
    public static String sum(Fraction[] coefficients, String... variables) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < coefficients.length; i++) {
            if (coefficients[i].isZero())
                continue;
            s.append(term(coefficients[i], variables[i], s.length() == 0));
        }
        return s.length() == 0 ? "0" : s.toString();
    }

    /**
     * One term: its sign ("-" first, " + " or " - " after the first), then its size before the
     * variable; a fraction stands in brackets before a variable.
     */
    public static String term(Fraction coefficient, String variable, boolean first) {
        boolean negative = sign(coefficient) < 0;
        String s = negative ? (first ? "-" : " - ") : (first ? "" : " + ");
        Fraction size = negative ? coefficient.negate() : coefficient;
        if (variable.isEmpty())
            return s + text(size);
        if (size.equals(ONE))
            return s + variable;
        String number = text(size);
        return s + (number.contains("/") ? "(" + number + ")" : number) + variable;
    }

    /**
     * variable - value, as x - 3, x + 3, x - (1 - √2), x - (1 - √5)/2 or x for the value 0.
     */
    private static String minus(String variable, String value) {
        if (value.equals("0"))
            return variable;
        if (value.startsWith("-") && !value.contains(" "))
            return variable + " + " + value.substring(1);
        return variable + " - " + (value.contains(" ") && !value.startsWith("(") ? "(" + value + ")" : value);
    }

    /**
     * (variable - value)², or variable² for the value 0.
     */
    public static String square(String variable, String value) {
        String base = minus(variable, value);
        return (base.equals(variable) ? base : "(" + base + ")") + "²";
    }

    /**
     * The factor (variable - value), or variable for the value 0.
     */
    public static String factor(String variable, String value) {
        String base = minus(variable, value);
        return base.equals(variable) ? base : "(" + base + ")";
    }

    /**
     * The exact text of p + sign·√x (x ≥ 0), the root simplified and over one denominator: 3, √5,
     * 2√2, √13/2, (3 - √5)/2.
     */
    public static String rootText(Fraction p, int sign, Fraction x) {
        Fraction[] root = root(x);
        long radicand = root[1].getNumerator();
        Fraction c = sign < 0 ? root[0].negate() : root[0];
        if (radicand == 1)
            return text(p.add(c));
        long den = p.getDenominator() / Fraction.gcd(p.getDenominator(), c.getDenominator()) * c.getDenominator();
        long a = p.getNumerator() * (den / p.getDenominator()), e = c.getNumerator() * (den / c.getDenominator());
        String r = (Math.abs(e) == 1 ? "" : Long.toString(Math.abs(e))) + "√" + radicand;
        String top = a == 0 ? (e < 0 ? "-" : "") + r : a + (e < 0 ? " - " : " + ") + r;
        return den == 1 ? top : a == 0 ? top + "/" + den : "(" + top + ")/" + den;
    }

    /**
     * The text of p + sign·√x with its decimal value after it where the root is not exact.
     */
    public static String rootValue(Fraction p, int sign, Fraction x) {
        String exact = rootText(p, sign, x);
        if (root(x)[1].getNumerator() == 1)
            return exact;
        return exact + " ≈ " + DoubleFormat.format(p.toDouble() + sign * Math.sqrt(x.toDouble()));
    }

    /**
     * √x as {c, m}: √x = c·√m, m a whole number without square factors (1 where x is a square).
     */
    private static Fraction[] root(Fraction x) {
        Fraction r = x.reduced();
        long[] n = squareOut(r.getNumerator()), d = squareOut(r.getDenominator());
        // √(n/d) = a√n' / (b√d') = a√(n'd') / (b·d')
        return new Fraction[]{new Fraction(n[0], d[0] * d[1]).reduced(), new Fraction(n[1] * d[1], 1)};
    }

    /**
     * n as {a, m} with n = a²·m, the square factors up to ROOT_FACTORS² taken out, and a rest that
     * is a square.
     */
    private static long[] squareOut(long n) {
        long out = 1, in = n;
        for (long k = 2; k <= ROOT_FACTORS && k * k <= in; k++)
            while (in % (k * k) == 0) {
                in /= k * k;
                out *= k;
            }
        long s = Math.round(Math.sqrt(in));
        return s * s == in ? new long[]{out * s, 1} : new long[]{out, in};
    }

    /**
     * q to the power n (n ≥ 0), or null where it does not fit in whole numbers.
     */
    public static Fraction power(Fraction q, long n) {
        try {
            return new Fraction(power(q.getNumerator(), n), power(q.getDenominator(), n));
        } catch (ArithmeticException e) {
            return null;
        }
    }

    private static long power(long base, long n) {
        long result = 1;
        while (n > 0) {
            if ((n & 1) == 1)
                result = Math.multiplyExact(result, base);
            n >>= 1;
            if (n > 0)
                base = Math.multiplyExact(base, base);
        }
        return result;
    }
}
