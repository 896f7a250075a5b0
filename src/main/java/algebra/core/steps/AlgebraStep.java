/*
 * Finds, for two positive whole numbers a and b, the greatest common divisor by Euclid's algorithm
 * and, on the first topic, also the least common multiple. solve rejects missing, fractional or
 * non-positive inputs with a message, then writes each division step as its own line.
 */
package algebra.core.steps;

import common.text.Localizer;
import engine.step.Numbers;
import engine.step.StepBase;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import math.expr.Fraction;

/**
 * The least common multiple and the greatest common divisor of two whole numbers, by Euclid's
 * algorithm.
 */
public class AlgebraStep extends StepBase {
    /**
     * Topic 0, the first title listed, also gets the multiple; any other topic stops after the
     * divisor.
     */
    private static final int LCM = 0;

    @Override
    public LinkedHashMap<Integer, String> getTopics() {
        return Numbers.topics("Najmniejsza wspólna wielokrotność", "Największy wspólny dzielnik");
    }

    @Override
    public String[] getInputs(int topic) {
        return new String[]{"a", "b"};
    }

    @Override
    public List<String> solve(int topic, String[] values) {
        Fraction[] v = Numbers.read(values, 2);
        if (v == null)
            return Numbers.message(Numbers.MISSING);
        if (!v[0].isInteger() || !v[1].isInteger() || Numbers.sign(v[0]) <= 0 || Numbers.sign(v[1]) <= 0)
            return Numbers.message("Podaj liczby całkowite dodatnie.");
        long a = v[0].getNumerator(), b = v[1].getNumerator();
        List<String> lines = new ArrayList<>();
        lines.add(Localizer.translate("Algorytm Euklidesa:"));
        // Starts from the larger number: a = 12, b = 18 gives 18 = 1 · 12 + 6, then 12 = 2 · 6 +
        // 0, so x ends at 6.
        long x = Math.max(a, b), y = Math.min(a, b);
        while (y != 0) {
            lines.add(x + " = " + x / y + " · " + y + " + " + x % y);
            long rest = x % y;
            x = y;
            y = rest;
        }
        lines.add(Localizer.translate("NWD") + "(" + a + ", " + b + ") = " + x);
        if (topic == LCM) {
            // BigInteger keeps a · b from overflowing long before the division; 12 · 18 / 6 = 36.
            BigInteger lcm = BigInteger.valueOf(a).multiply(BigInteger.valueOf(b)).divide(BigInteger.valueOf(x));
            lines.add(Localizer.translate("NWW(a, b) = a · b / NWD(a, b)") + " = " + a + " · " + b + " / " + x + " = " + lcm);
        }
        return lines;
    }
}
