/*
 * Turns a line given by general-form coefficients, by slope and intercept, or by two points into
 * its other forms, working each step in exact fractions. Every branch first derives the slope a
 * and intercept b, then a shared tail prints the zero; a vertical line ends early through
 * vertical, since it has neither.
 */
package linear.core.steps;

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
 * A line from its general form Ax + By + C = 0, from its slope-intercept form y = ax + b, or
 * through two points: the other forms, the slope and the zero.
 */
public class LinearFunctionStep extends StepBase {
    /**
     * Topic ids in the order Numbers.topics lists them; the two-point topic is any other id.
     */
    private static final int GENERAL = 0, SLOPE = 1;

    @Override
    public LinkedHashMap<Integer, String> getTopics() {
        return Numbers.topics("Postać ogólna", "Postać kierunkowa", "Dwa punkty");
    }

    @Override
    public String[] getInputs(int topic) {
        if (topic == GENERAL)
            return new String[]{"A", "B", "C"};
        return topic == SLOPE ? new String[]{"a", "b"} : new String[]{"x₁", "y₁", "x₂", "y₂"};
    }

    @Override
    public List<String> solve(int topic, String[] values) {
        Fraction[] v = Numbers.read(values, getInputs(topic).length);
        if (v == null)
            return Numbers.message(Numbers.MISSING);
        List<String> lines = new ArrayList<>();
        Fraction a, b;
        if (topic == GENERAL) {
            // With both A and B zero the equation describes no line.
            if (v[0].isZero() && v[1].isZero())
                return Numbers.message("A i B nie mogą być jednocześnie równe 0.");
            lines.add(Numbers.sum(v, "x", "y", "") + " = 0");
            // B = 0 leaves Ax + C = 0, so x = -C / A; for example A = 2, B = 0, C = -6 gives x =
            // 3.
            if (v[1].isZero())
                return vertical(lines, v[2].negate().divide(v[0]));
            // Solving Ax + By + C = 0 for y: A = 2, B = 1, C = -4 gives a = -2, b = 4 and later x₀
            // = 2.
            a = v[0].negate().divide(v[1]);
            b = v[2].negate().divide(v[1]);
            lines.add("a = -A / B = -" + inBrackets(v[0]) + " / " + inBrackets(v[1]) + " = " + text(a));
            lines.add("b = -C / B = -" + inBrackets(v[2]) + " / " + inBrackets(v[1]) + " = " + text(b));
            lines.add(Localizer.translate("Postać kierunkowa") + ": y = " + Numbers.sum(new Fraction[]{a, b}, "x", ""));
        } else if (topic == SLOPE) {
            a = v[0];
            b = v[1];
            lines.add("y = " + Numbers.sum(v, "x", ""));
            // The general form ax - y + b = 0, written from the coefficients a, -1 and b.
            lines.add(Localizer.translate("Postać ogólna") + ": " + Numbers.sum(new Fraction[]{a, ONE.negate(), b}, "x", "y", "") + " = 0");
            lines.add(Localizer.translate(sign(a) > 0 ? "a > 0, więc funkcja jest rosnąca." : sign(a) < 0
                    ? "a < 0, więc funkcja jest malejąca." : "a = 0, więc funkcja jest stała."));
            lines.add(Localizer.translate("Punkt przecięcia z osią OY") + ": " + Numbers.coordinates("(", ")", ZERO, b));
        } else {
            Fraction dx = v[2].subtract(v[0]), dy = v[3].subtract(v[1]);
            if (dx.isZero() && dy.isZero())
                return Numbers.message("Punkty muszą być różne.");
            // Equal x with different y is the vertical line through x₁.
            if (dx.isZero())
                return vertical(lines, v[0]);
            // For the points (1, 2) and (3, 6): a = 4 / 2 = 2 and b = 2 - 2 · 1 = 0.
            a = dy.divide(dx);
            b = v[1].subtract(a.multiply(v[0]));
            lines.add("a = (y₂ - y₁) / (x₂ - x₁) = (" + text(v[3]) + " - " + inBrackets(v[1]) + ") / (" + text(v[2]) + " - "
                    + inBrackets(v[0]) + ") = " + text(a));
            lines.add("b = y₁ - a · x₁ = " + text(v[1]) + " - " + inBrackets(a) + " · " + inBrackets(v[0]) + " = " + text(b));
            lines.add("y = " + Numbers.sum(new Fraction[]{a, b}, "x", ""));
        }
        // a is zero only for a constant function, which is zero everywhere or nowhere depending on
        // b.
        if (!a.isZero())
            lines.add("x₀ = -b / a = -" + inBrackets(b) + " / " + inBrackets(a) + " = " + text(b.negate().divide(a)));
        else
            lines.add(Localizer.translate(b.isZero() ? "Każda liczba rzeczywista jest miejscem zerowym."
                    : "Funkcja stała różna od 0 nie ma miejsc zerowych."));
        return lines;
    }

    /**
     * The line x = c, which is not the graph of a function.
     */
    private List<String> vertical(List<String> lines, Fraction c) {
        // Returns the lines gathered so far with these two added, skipping the slope and the zero.
        lines.add("x = " + text(c));
        lines.add(Localizer.translate("Prosta pionowa nie jest wykresem funkcji."));
        return lines;
    }
}
