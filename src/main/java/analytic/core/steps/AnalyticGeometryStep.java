/*
 * Works on plane vectors with exact fraction coordinates: the length of one vector u, the sum and
 * difference of two vectors u and v, or their dot product. getInputs sets how many coordinates
 * solve reads, two for the length and four for the other topics. Each result line shows the
 * formula, then the values put in, then the result.
 */
package analytic.core.steps;

import engine.step.Numbers;
import engine.step.StepBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import math.expr.Fraction;

import static engine.step.Numbers.ZERO;
import static engine.step.Numbers.inBrackets;
import static engine.step.Numbers.text;

/**
 * Plane vectors u = [x₁, y₁] and v = [x₂, y₂]: the length, the sum and difference, and the dot
 * product.
 */
public class AnalyticGeometryStep extends StepBase {
    /**
     * Topic 0 is the length and topic 1 the sum and difference; any other topic falls through to
     * the dot product.
     */
    private static final int LENGTH = 0, SUM = 1;

    @Override
    public LinkedHashMap<Integer, String> getTopics() {
        return Numbers.topics("Długość wektora", "Suma i różnica", "Iloczyn skalarny");
    }

    @Override
    public String[] getInputs(int topic) {
        return topic == LENGTH ? new String[]{"x", "y"} : new String[]{"x₁", "y₁", "x₂", "y₂"};
    }

    @Override
    public List<String> solve(int topic, String[] values) {
        // Reading as many values as getInputs lists keeps the two methods in step; null means a
        // value is missing.
        Fraction[] v = Numbers.read(values, getInputs(topic).length);
        if (v == null)
            return Numbers.message(Numbers.MISSING);
        List<String> lines = new ArrayList<>();
        if (topic == LENGTH) {
            // The square stays an exact fraction until rootValue takes the root, e.g. [3, 4] gives
            // 9 + 16 = 25 under it.
            Fraction square = v[0].multiply(v[0]).add(v[1].multiply(v[1]));
            lines.add("u = " + Numbers.coordinates("[", "]", v[0], v[1]));
            lines.add("|u| = √(x² + y²) = √(" + inBrackets(v[0]) + "² + " + inBrackets(v[1]) + "²) = "
                    + Numbers.rootValue(ZERO, 1, square));
            return lines;
        }
        lines.add("u = " + Numbers.coordinates("[", "]", v[0], v[1]) + ", v = " + Numbers.coordinates("[", "]", v[2], v[3]));
        String s = Numbers.separator();
        if (topic == SUM) {
            lines.add("u + v = [x₁ + x₂" + s + "y₁ + y₂] = [" + text(v[0]) + " + " + inBrackets(v[2]) + s + text(v[1]) + " + "
                    + inBrackets(v[3]) + "] = " + Numbers.coordinates("[", "]", v[0].add(v[2]), v[1].add(v[3])));
            lines.add("u - v = [x₁ - x₂" + s + "y₁ - y₂] = [" + text(v[0]) + " - " + inBrackets(v[2]) + s + text(v[1]) + " - "
                    + inBrackets(v[3]) + "] = " + Numbers.coordinates("[", "]", v[0].subtract(v[2]), v[1].subtract(v[3])));
            return lines;
        }
        lines.add("u · v = x₁ · x₂ + y₁ · y₂ = " + inBrackets(v[0]) + " · " + inBrackets(v[2]) + " + " + inBrackets(v[1]) + " · "
                + inBrackets(v[3]) + " = " + text(v[0].multiply(v[2]).add(v[1].multiply(v[3]))));
        return lines;
    }
}
