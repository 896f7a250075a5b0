/*
 * Solves one of three topics from typed strings. Numbers.read turns the strings into Fractions, as
 * many as getInputs gives for the topic, and solve then branches: the arithmetic topic stays
 * exact, and any topic other than 0 or 1 is taken as the geometric series. The geometric topic
 * works on exact powers and on doubles side by side. The doubles catch overflow, and value picks
 * which of the two results is printed.
 */
package sequences.core.steps;

import common.text.Localizer;
import engine.step.Numbers;
import engine.step.StepBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import math.expr.DoubleFormat;
import math.expr.Fraction;

import static engine.step.Numbers.ONE;
import static engine.step.Numbers.inBrackets;
import static engine.step.Numbers.text;

/**
 * The n-th term and the sum of n terms of an arithmetic or geometric sequence, and the sum of a
 * geometric series.
 */
public class SequencesStep extends StepBase {
    /**
     * These are topic indices, and any other topic number falls through to the series in both
     * getInputs and solve.
     */
    private static final int ARITHMETIC = 0, GEOMETRIC = 1;

    @Override
    public LinkedHashMap<Integer, String> getTopics() {
        return Numbers.topics("Ciąg arytmetyczny", "Ciąg geometryczny", "Szereg geometryczny");
    }

    @Override
    public String[] getInputs(int topic) {
        if (topic == ARITHMETIC)
            return new String[]{"a₁", "r", "n"};
        // The series has no n, so it takes only a₁ and q.
        return topic == GEOMETRIC ? new String[]{"a₁", "q", "n"} : new String[]{"a₁", "q"};
    }

    @Override
    public List<String> solve(int topic, String[] values) {
        // A null result stands for a missing or unreadable value; for example, "x" as q for the
        // series gives the MISSING message.
        Fraction[] v = Numbers.read(values, getInputs(topic).length);
        if (v == null)
            return Numbers.message(Numbers.MISSING);
        // The difference r or the ratio q.
        Fraction a1 = v[0], k = v[1];
        // The series is handled before the n check because its values hold no third entry.
        if (topic != ARITHMETIC && topic != GEOMETRIC)
            return series(a1, k);
        // Rejects n = 0, negative n and fractions such as "2,5" before n is used as a count.
        if (!v[2].isInteger() || Numbers.sign(v[2]) <= 0)
            return Numbers.message("n musi być liczbą naturalną dodatnią.");
        long n = v[2].getNumerator();
        List<String> lines = new ArrayList<>();
        lines.add("n = " + n);
        if (topic == ARITHMETIC) {
            // Worked example: a₁ = 2, r = 3, n = 4 gives a₄ = 2 + 3·3 = 11, and the sum line gives
            // (2 + 11)·4/2 = 26.
            Fraction an = a1.add(k.multiply(new Fraction(n - 1, 1)));
            lines.add("aₙ = a₁ + (n - 1) · r = " + text(a1) + " + (" + n + " - 1) · " + inBrackets(k) + " = " + text(an));
            lines.add("Sₙ = (a₁ + aₙ) / 2 · n = (" + text(a1) + " + " + inBrackets(an) + ") / 2 · " + n + " = "
                    + text(a1.add(an).multiply(new Fraction(n, 2))));
            return lines;
        }
        // The exact powers may come back null, and each use checks for that. The doubles below are
        // computed anyway so that they can be compared and checked for overflow.
        Fraction qn1 = Numbers.power(k, n - 1), qn = Numbers.power(k, n);
        double an = a1.toDouble() * Math.pow(k.toDouble(), n - 1);
        // Takes n·a₁ when q = 1 because the formula divides by 1 − q. For a₁ = 3, q = 2, n = 10 it
        // gives aₙ = 3·512 = 1536 and Sₙ = 3·(1 − 1024)/(1 − 2) = 3069.
        double sn = k.equals(ONE) ? a1.toDouble() * n : a1.toDouble() * (1 - Math.pow(k.toDouble(), n)) / (1 - k.toDouble());
        // With q = 2 and n = 100000, Math.pow overflows to infinity, so this message replaces the
        // whole working.
        if (Double.isInfinite(an) || Double.isInfinite(sn))
            return Numbers.message("Wynik jest zbyt duży.");
        lines.add("aₙ = a₁ · qⁿ⁻¹ = " + text(a1) + " · " + inBrackets(k) + "^" + (n - 1)
                + value(qn1 == null ? null : a1.multiply(qn1), an));
        if (k.equals(ONE))
            lines.add("Sₙ = n · a₁ = " + n + " · " + inBrackets(a1) + value(a1.multiply(new Fraction(n, 1)), sn));
        else
            lines.add("Sₙ = a₁ · (1 - qⁿ) / (1 - q) = " + text(a1) + " · (1 - " + inBrackets(k) + "^" + n + ") / (1 - "
                    + inBrackets(k) + ")" + value(qn == null ? null : a1.multiply(ONE.subtract(qn)).divide(ONE.subtract(k)), sn));
        return lines;
    }

    /**
     * " = " and the exact value where it was reached in whole numbers (it then agrees with the
     * decimal one), else " ≈ " and the decimal value.
     */
    private static String value(Fraction exact, double approx) {
        return exact != null && DoubleFormat.approxEquals(exact.toDouble(), approx) ? " = " + text(exact) : " ≈ " + DoubleFormat.format(approx);
    }

    /**
     * The sum of the geometric series a₁ + a₁q + a₁q² + ..., which converges only for |q| < 1.
     */
    private List<String> series(Fraction a1, Fraction q) {
        // Tests |q| < 1 on the fraction's parts, so q = −1 gives |−1| ≥ 1 and is rejected.
        if (Math.abs(q.getNumerator()) >= q.getDenominator())
            return Numbers.message("Szereg geometryczny jest zbieżny tylko dla |q| < 1.");
        List<String> lines = new ArrayList<>();
        lines.add(Localizer.translate("|q| < 1, więc szereg jest zbieżny."));
        // For example, a₁ = 1 and q = 1/2 give S = 1/(1 − 1/2) = 2.
        lines.add("S = a₁ / (1 - q) = " + text(a1) + " / (1 - " + inBrackets(q) + ") = " + text(a1.divide(ONE.subtract(q))));
        return lines;
    }
}
