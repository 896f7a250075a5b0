/*
 * Solves a quadratic in exact fractions from three numbers: the coefficients a, b, c, the vertex
 * form a, p, q, or the factored form a, x₁, x₂. solve reads and checks the inputs and turns vertex
 * or factored input into b and c. It then calls zeros, vertex or delta, which add text lines to a
 * shared list, so the lines appear in call order. The remaining topic computes only Δ and, when Δ
 * is not negative, the Vieta sum and product.
 */
package quadratic.core.steps;

import common.text.Localizer;
import engine.step.Numbers;
import engine.step.StepBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import math.expr.Fraction;

import static engine.step.Numbers.ZERO;
import static engine.step.Numbers.inBrackets;
import static engine.step.Numbers.sign;
import static engine.step.Numbers.text;

/**
 * A quadratic function from its general form ax² + bx + c, its vertex form a(x - p)² + q or its
 * factored form a(x - x₁)(x - x₂): the discriminant, the zeros, the vertex and the other forms;
 * and the sum and product of the zeros by Vieta's formulas.
 */
public class QuadraticFunctionStep extends StepBase {
    /**
     * Topic ids; any id other than these three reaches the Vieta branch of solve.
     */
    private static final int GENERAL = 0, VERTEX = 1, FACTORED = 2;

    @Override
    public LinkedHashMap<Integer, String> getTopics() {
        return Numbers.topics("Postać ogólna", "Postać kanoniczna", "Postać iloczynowa", "Wzory Viete'a");
    }

    @Override
    public String[] getInputs(int topic) {
        if (topic == VERTEX)
            return new String[]{"a", "p", "q"};
        // The general-form labels also serve the Vieta topic.
        return topic == FACTORED ? new String[]{"a", "x₁", "x₂"} : new String[]{"a", "b", "c"};
    }

    @Override
    public List<String> solve(int topic, String[] values) {
        // A null result stops solve with the missing-input message.
        Fraction[] v = Numbers.read(values, 3);
        if (v == null)
            return Numbers.message(Numbers.MISSING);
        Fraction a = v[0];
        // a = 0 is turned away before any division by 2a or 4a.
        if (a.isZero())
            return Numbers.message("Współczynnik a musi być różny od 0.");
        List<String> lines = new ArrayList<>();
        if (topic == VERTEX) {
            Fraction p = v[1], q = v[2];
            lines.add("f(x) = " + canonical(a, p, q));
            lines.add("W = " + Numbers.coordinates("(", ")", p, q));
            // Expands a(x - p)² + q into b = -2ap and c = ap² + q; a = 2, p = 1, q = -8 gives b =
            // -4 and c = -6, whose zeros are -1 and 3.
            Fraction b = a.multiply(p).multiply(new Fraction(-2, 1)), c = a.multiply(p).multiply(p).add(q);
            lines.add("b = -2ap = -2 · " + inBrackets(a) + " · " + inBrackets(p) + " = " + text(b));
            lines.add("c = ap² + q = " + inBrackets(a) + " · " + inBrackets(p) + "² + " + inBrackets(q) + " = " + text(c));
            lines.add(Localizer.translate("Postać ogólna") + ": f(x) = " + general(a, b, c));
            zeros(lines, a, b, c);
        } else if (topic == FACTORED) {
            // Vieta's formulas in reverse, b = -a(x₁ + x₂) and c = a·x₁·x₂; a = 1, x₁ = 2, x₂ = 3
            // gives b = -5 and c = 6.
            Fraction b = a.multiply(v[1].add(v[2])).negate(), c = a.multiply(v[1]).multiply(v[2]);
            lines.add("f(x) = " + Numbers.term(a, Numbers.factor("x", text(v[1])) + Numbers.factor("x", text(v[2])), true));
            lines.add(Localizer.translate("Miejsca zerowe") + ": x₁ = " + text(v[1]) + Numbers.separator() + "x₂ = " + text(v[2]));
            lines.add("b = -a(x₁ + x₂) = -" + inBrackets(a) + " · (" + text(v[1]) + " + " + inBrackets(v[2]) + ") = " + text(b));
            lines.add("c = a · x₁ · x₂ = " + inBrackets(a) + " · " + inBrackets(v[1]) + " · " + inBrackets(v[2]) + " = " + text(c));
            lines.add(Localizer.translate("Postać ogólna") + ": f(x) = " + general(a, b, c));
            // The zeros are already given here, so only the vertex is derived.
            vertex(lines, a, b, c);
        } else {
            Fraction b = v[1], c = v[2];
            lines.add("f(x) = " + general(a, b, c));
            if (topic == GENERAL) {
                zeros(lines, a, b, c);
                vertex(lines, a, b, c);
            } else if (sign(delta(lines, a, b, c)) < 0) {
                lines.add(Localizer.translate("Δ < 0, więc funkcja nie ma miejsc zerowych, a wzory Viete'a nie mają zastosowania."));
            } else {
                lines.add("x₁ + x₂ = -b / a = -" + inBrackets(b) + " / " + inBrackets(a) + " = " + text(b.negate().divide(a)));
                lines.add("x₁ · x₂ = c / a = " + inBrackets(c) + " / " + inBrackets(a) + " = " + text(c.divide(a)));
            }
        }
        return lines;
    }

    private static String general(Fraction a, Fraction b, Fraction c) {
        return Numbers.sum(new Fraction[]{a, b, c}, "x²", "x", "");
    }

    private static String canonical(Fraction a, Fraction p, Fraction q) {
        // The vertex form a(x - p)² + q, with the squared binomial as the suffix of a.
        return Numbers.sum(new Fraction[]{a, q}, Numbers.square("x", text(p)), "");
    }

    /**
     * Adds the line of Δ = b² - 4ac and returns Δ.
     */
    private static Fraction delta(List<String> lines, Fraction a, Fraction b, Fraction c) {
        // For a = 1, b = -5, c = 6: Δ = 25 - 24 = 1.
        Fraction delta = b.multiply(b).subtract(a.multiply(c).multiply(new Fraction(4, 1)));
        lines.add("Δ = b² - 4ac = " + inBrackets(b) + "² - 4 · " + inBrackets(a) + " · " + inBrackets(c) + " = " + text(delta));
        return delta;
    }

    /**
     * Δ, the zeros (roots of non-squares shown as roots) and the factored form.
     */
    private static void zeros(List<String> lines, Fraction a, Fraction b, Fraction c) {
        Fraction delta = delta(lines, a, b, c);
        // p = -b/(2a) is both the double zero and the midpoint of two zeros.
        Fraction p = b.negate().divide(a.multiply(new Fraction(2, 1)));
        if (sign(delta) < 0) {
            lines.add(Localizer.translate("Δ < 0, więc funkcja nie ma miejsc zerowych i nie ma postaci iloczynowej."));
        } else if (delta.isZero()) {
            lines.add("x₀ = -b / (2a) = " + text(p));
            lines.add(Localizer.translate("Postać iloczynowa") + ": f(x) = " + Numbers.term(a, Numbers.square("x", text(p)), true));
        } else {
            // (-b ± √Δ) / (2a) = p ± sign(a)·√(Δ / 4a²)
            Fraction x = delta.divide(a.multiply(a).multiply(new Fraction(4, 1)));
            // x is Δ/(4a²), the radicand left after 2a is moved under the root, and x₁ = p -
            // sign(a)·√x. For a = 1, b = -5, c = 6, p = 5/2 and x = 1/4, giving zeros 2 and 3.
            String root = Numbers.rootText(ZERO, 1, delta), twoA = inBrackets(a.multiply(new Fraction(2, 1)));
            lines.add("√Δ = " + Numbers.rootValue(ZERO, 1, delta));
            lines.add("x₁ = (-b - √Δ) / (2a) = (" + text(b.negate()) + " - " + root + ") / " + twoA + " = "
                    + Numbers.rootValue(p, -sign(a), x));
            lines.add("x₂ = (-b + √Δ) / (2a) = (" + text(b.negate()) + " + " + root + ") / " + twoA + " = "
                    + Numbers.rootValue(p, sign(a), x));
            lines.add(Localizer.translate("Postać iloczynowa") + ": f(x) = " + Numbers.term(a, Numbers.factor("x", Numbers.rootText(p, -sign(a), x))
                    + Numbers.factor("x", Numbers.rootText(p, sign(a), x)), true));
        }
    }

    /**
     * The vertex W = (p, q) and the vertex form.
     */
    private static void vertex(List<String> lines, Fraction a, Fraction b, Fraction c) {
        Fraction p = b.negate().divide(a.multiply(new Fraction(2, 1)));
        // q = c - b²/(4a), equal to the printed -Δ/(4a); for a = 1, b = -5, c = 6, q = 6 - 25/4 =
        // -1/4.
        Fraction q = c.subtract(b.multiply(b).divide(a.multiply(new Fraction(4, 1))));
        lines.add("p = -b / (2a) = " + text(p));
        lines.add("q = -Δ / (4a) = " + text(q));
        lines.add("W = " + Numbers.coordinates("(", ")", p, q));
        lines.add(Localizer.translate("Postać kanoniczna") + ": f(x) = " + canonical(a, p, q));
    }
}
