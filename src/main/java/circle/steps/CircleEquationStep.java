/*
 * Reads the typed fields as exact fractions and writes the working line by line for one of three
 * topics. The general form is turned into centre and radius, and centre and radius into D, E and
 * F. The tangent topic first checks that the point lies on the circle. Input that gives no circle
 * produces a single message line instead of the working.
 */
package circle.steps;

import common.text.Localizer;
import engine.step.Numbers;
import engine.step.StepBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import math.expr.Fraction;

import static engine.step.Numbers.ONE;
import static engine.step.Numbers.ZERO;
import static engine.step.Numbers.inBrackets;
import static engine.step.Numbers.sign;
import static engine.step.Numbers.text;

/**
 * A circle from its general form x² + y² + Dx + Ey + F = 0 or from its centre (a, b) and radius r,
 * and the tangent at a point of the circle.
 */
public class CircleEquationStep extends StepBase {
    /**
     * Topic ids in the order of getTopics; every id other than these two takes the tangent path.
     */
    private static final int GENERAL = 0, CANONICAL = 1;
    private static final Fraction MINUS_TWO = new Fraction(-2, 1);

    @Override
    public LinkedHashMap<Integer, String> getTopics() {
        return Numbers.topics("Postać ogólna", "Postać kanoniczna", "Styczna do okręgu");
    }

    @Override
    public String[] getInputs(int topic) {
        if (topic == GENERAL)
            return new String[]{"D", "E", "F"};
        // Any topic other than 0 and 1 gets five fields, which is how solve reaches the tangent
        // branch.
        return topic == CANONICAL ? new String[]{"a", "b", "r"} : new String[]{"a", "b", "r", "x₀", "y₀"};
    }

    @Override
    public List<String> solve(int topic, String[] values) {
        // The expected count comes from getInputs, so the check matches the topic's fields.
        Fraction[] v = Numbers.read(values, getInputs(topic).length);
        if (v == null)
            return Numbers.message(Numbers.MISSING);
        List<String> lines = new ArrayList<>();
        if (topic == GENERAL) {
            // Completing squares gives the centre (-D/2, -E/2) and r² = a² + b² - F; e.g. D = -4,
            // E = 6, F = -3 give a = 2, b = -3, r² = 4 + 9 + 3 = 16.
            Fraction a = v[0].divide(MINUS_TWO), b = v[1].divide(MINUS_TWO);
            Fraction r2 = a.multiply(a).add(b.multiply(b)).subtract(v[2]);
            // r² = 0 would be a single point and a negative r² no points, so both stop before any
            // line is written.
            if (sign(r2) <= 0)
                return Numbers.message("a² + b² - F ≤ 0, więc to równanie nie opisuje okręgu.");
            lines.add(Numbers.sum(new Fraction[]{ONE, ONE, v[0], v[1], v[2]}, "x²", "y²", "x", "y", "") + " = 0");
            lines.add("a = -D / 2 = " + text(a));
            lines.add("b = -E / 2 = " + text(b));
            lines.add("r² = a² + b² - F = " + inBrackets(a) + "² + " + inBrackets(b) + "² - " + inBrackets(v[2]) + " = " + text(r2));
            // With p = 0, rootValue writes √r² simplified, adding a decimal only when the root is
            // not exact: 16 gives 4, 8 gives 2√2 ≈ its value.
            lines.add("S = " + Numbers.coordinates("(", ")", a, b) + ", r = " + Numbers.rootValue(ZERO, 1, r2));
            lines.add(Localizer.translate("Postać kanoniczna") + ": " + canonical(a, b, r2));
            return lines;
        }
        Fraction a = v[0], b = v[1], r = v[2];
        if (sign(r) <= 0)
            return Numbers.message("Promień r musi być większy od 0.");
        if (topic == CANONICAL) {
            // Expanding (x - a)² + (y - b)² = r² gives these; a = 1, b = -2, r = 3 give D = -2, E
            // = 4, F = 1 + 4 - 9 = -4.
            Fraction f = a.multiply(a).add(b.multiply(b)).subtract(r.multiply(r));
            Fraction d = a.multiply(MINUS_TWO), e = b.multiply(MINUS_TWO);
            lines.add(canonical(a, b, r.multiply(r)));
            lines.add("S = " + Numbers.coordinates("(", ")", a, b) + ", r = " + text(r));
            lines.add("D = -2a = " + text(d));
            lines.add("E = -2b = " + text(e));
            lines.add("F = a² + b² - r² = " + inBrackets(a) + "² + " + inBrackets(b) + "² - " + inBrackets(r) + "² = " + text(f));
            lines.add(Localizer.translate("Postać ogólna") + ": " + Numbers.sum(new Fraction[]{ONE, ONE, d, e, f}, "x²", "y²", "x", "y", "") + " = 0");
            return lines;
        }
        // u and w are the vector SP from the centre to the point.
        Fraction u = v[3].subtract(a), w = v[4].subtract(b);
        Fraction distance = u.multiply(u).add(w.multiply(w));
        // The squared distance is compared with r² exactly, with no tolerance.
        if (!distance.equals(r.multiply(r)))
            return Numbers.message("Punkt (x₀, y₀) nie leży na okręgu.");
        lines.add(canonical(a, b, r.multiply(r)));
        lines.add("(x₀ - a)² + (y₀ - b)² = " + inBrackets(u) + "² + " + inBrackets(w) + "² = " + text(distance)
                + Localizer.translate(" = r², więc punkt leży na okręgu."));
        lines.add(Localizer.translate("Styczna jest prostopadła do wektora") + " SP = [x₀ - a" + Numbers.separator() + "y₀ - b] = "
                + Numbers.coordinates("[", "]", u, w));
        // The tangent u(x - x₀) + w(y - y₀) = 0 has constant -(u·x₀ + w·y₀); centre (0, 0), r = 5,
        // P = (3, 4) give 3x + 4y - 25 = 0.
        Fraction c = u.multiply(v[3]).add(w.multiply(v[4])).negate();
        lines.add(Localizer.translate("Styczna") + ": " + Numbers.sum(new Fraction[]{u, w, c}, "x", "y", "") + " = 0");
        // u and w are not both zero, as u² + w² = r² > 0; w = 0 means a vertical tangent, where
        // the slope form would divide by zero.
        if (w.isZero())
            lines.add("x = " + text(v[3]));
        else
            lines.add("y = " + Numbers.sum(new Fraction[]{u.negate().divide(w), c.negate().divide(w)}, "x", ""));
        return lines;
    }

    /**
     * (x - a)² + (y - b)² = r².
     */
    private static String canonical(Fraction a, Fraction b, Fraction r2) {
        // Numbers.square writes x² for a centre coordinate 0 and (x + 3)² for -3.
        return Numbers.square("x", text(a)) + " + " + Numbers.square("y", text(b)) + " = " + text(r2);
    }
}
