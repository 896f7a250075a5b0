/*
 * Runs each topic step's solve on typed strings and checks either that expected lines appear in
 * the working or that a single message comes back. It also fills the equations view's fields and
 * clicks its button. Robolectric supplies the Android classes these steps and views use.
 */
package engine.step;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import algebra.core.steps.AlgebraStep;
import analytic.core.steps.AnalyticGeometryStep;
import circle.steps.CircleEquationStep;
import equations.steps.EquationsStep;
import linear.core.steps.LinearFunctionStep;
import quadratic.core.steps.QuadraticFunctionStep;
import sequences.core.steps.SequencesStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StepsTest {
    /**
     * Checks that the working holds each of the lines.
     */
    private static void assertLines(List<String> working, String... lines) {
        // Checks membership only, so the order and any extra lines are not tested.
        for (String line : lines)
            assertTrue(working + " lacks " + line, working.contains(line));
    }

    private static void assertMessage(String message, List<String> working) {
        // A refused input must give exactly one line, the message itself.
        assertEquals(Arrays.asList(message), working);
    }

    @Test
    public void algebraFindsGcdByEuclidAndLcmFromIt() {
        // Euclid's steps are 18 = 1·12 + 6 and 12 = 2·6 + 0, so the GCD is 6 and the LCM is
        // 12·18/6 = 36.
        assertLines(new AlgebraStep().solve(0, new String[]{"12", "18"}), "18 = 1 · 12 + 6", "12 = 2 · 6 + 0",
                "NWD(12, 18) = 6", "NWW(a, b) = a · b / NWD(a, b) = 12 · 18 / 6 = 36");
    }

    @Test
    public void geometricSequenceGivesTermAndSum() {
        // Both results are exact whole numbers, so the lines end in "=" and not "≈".
        assertLines(new SequencesStep().solve(1, new String[]{"3", "2", "10"}),
                "aₙ = a₁ · qⁿ⁻¹ = 3 · 2^9 = 1536", "Sₙ = a₁ · (1 - qⁿ) / (1 - q) = 3 · (1 - 2^10) / (1 - 2) = 3069");
    }

    @Test
    public void generalLineGivesSlopeFormAndZero() {
        // 2x + y − 6 = 0 becomes y = −2x + 6, and the zero is x = 3.
        assertLines(new LinearFunctionStep().solve(0, new String[]{"2", "1", "-6"}), "2x + y - 6 = 0",
                "Postać kierunkowa: y = -2x + 6", "x₀ = -b / a = -6 / (-2) = 3");
    }

    @Test
    public void quadraticGivesZerosAndForms() {
        // Δ = 9 − 8 = 1, so the zeros are (3 ∓ 1)/2, giving 1 and 2.
        assertLines(new QuadraticFunctionStep().solve(0, new String[]{"1", "-3", "2"}), "Δ = b² - 4ac = (-3)² - 4 · 1 · 2 = 1",
                "x₁ = (-b - √Δ) / (2a) = (3 - 1) / 2 = 1", "x₂ = (-b + √Δ) / (2a) = (3 + 1) / 2 = 2",
                "Postać iloczynowa: f(x) = (x - 1)(x - 2)");
        // Roots of non-squares stay roots.
        List<String> surd = new QuadraticFunctionStep().solve(0, new String[]{"1", "-2", "-1"});
        // Δ = 4 + 4 = 8 and √8 = 2√2, so (2 − 2√2)/2 reduces to 1 − √2, followed by its decimal.
        // This expects that root at index 3 of the working.
        assertTrue(surd.toString(), surd.get(3).startsWith("x₁ = (-b - √Δ) / (2a) = (2 - 2√2) / 2 = 1 - √2 ≈ "));
        assertLines(surd, "Postać iloczynowa: f(x) = (x - (1 - √2))(x - (1 + √2))", "Postać kanoniczna: f(x) = (x - 1)² - 2");
    }

    @Test
    public void circleGeneralFormGivesCentreAndRadius() {
        // The coefficients −4 and 6 give a centre of (2, −3), and r² = 4 + 9 + 3 = 16.
        List<String> working = new CircleEquationStep().solve(0, new String[]{"-4", "6", "-3"});
        assertLines(working, "r² = a² + b² - F = 2² + (-3)² - (-3) = 16", "Postać kanoniczna: (x - 2)² + (y + 3)² = 16");
        // Expects the radius at index 4 of the working.
        assertTrue(working.get(4).endsWith("r = 4"));
    }

    @Test
    public void twoUnknownsByCramer() {
        // The system is 2x + y = 5 and x − y = 1: W = −2 − 1 = −3, Wx = −5 − 1 = −6 and Wy = 2 − 5
        // = −3.
        assertLines(new EquationsStep().solve(0, new String[]{"2", "1", "5", "1", "-1", "1"}), "W = det(2 1 | 1 -1) = -3",
                "x = Wx / W = (-6) / (-3) = 2", "y = Wy / W = (-3) / (-3) = 1");
    }

    @Test
    public void vectorLengthIsARoot() {
        List<String> working = new AnalyticGeometryStep().solve(0, new String[]{"1", "2"});
        assertTrue(working.toString(), working.get(1).startsWith("|u| = √(x² + y²) = √(1² + 2²) = √5 ≈ "));
    }

    @Test
    public void emptyOrMeaninglessValuesGiveMessages() {
        assertMessage(Numbers.MISSING, new AlgebraStep().solve(1, new String[]{"", "3"}));
        assertMessage(Numbers.MISSING, new SequencesStep().solve(2, new String[]{"1", "x"}));
        assertMessage("Podaj liczby całkowite dodatnie.", new AlgebraStep().solve(1, new String[]{"0", "3"}));
        assertMessage("Współczynnik a musi być różny od 0.", new QuadraticFunctionStep().solve(3, new String[]{"0", "1", "2"}));
        // The second row is twice the first on the left side but 5 ≠ 4 on the right, which gives W
        // = 0.
        assertMessage("W = 0, więc układ nie ma dokładnie jednego rozwiązania (jest sprzeczny albo nieoznaczony).",
                new EquationsStep().solve(0, new String[]{"1", "1", "2", "2", "2", "5"}));
        assertMessage("Szereg geometryczny jest zbieżny tylko dla |q| < 1.", new SequencesStep().solve(2, new String[]{"1", "-1"}));
        assertMessage("n musi być liczbą naturalną dodatnią.", new SequencesStep().solve(0, new String[]{"1", "2", "2,5"}));
        // 2 to the power 99999 overflows a double.
        assertMessage("Wynik jest zbyt duży.", new SequencesStep().solve(1, new String[]{"1", "2", "100000"}));
        // The point (3, 3) lies √18 from the centre, not 5.
        assertMessage("Punkt (x₀, y₀) nie leży na okręgu.", new CircleEquationStep().solve(2, new String[]{"0", "0", "5", "3", "3"}));
        assertMessage("Promień r musi być większy od 0.", new CircleEquationStep().solve(1, new String[]{"0", "0", "0"}));
        // 2² + (−3)² − 13 = 0, so there is no circle.
        assertMessage("a² + b² - F ≤ 0, więc to równanie nie opisuje okręgu.", new CircleEquationStep().solve(0, new String[]{"-4", "6", "13"}));
        assertMessage("A i B nie mogą być jednocześnie równe 0.", new LinearFunctionStep().solve(0, new String[]{"0", "0", "1"}));
        assertMessage("Punkty muszą być różne.", new LinearFunctionStep().solve(2, new String[]{"1", "2", "1", "2"}));
    }

    @Test
    public void viewSolvesTheTypedSystem() {
        // Topic 1's view is expected to hold twelve fields for a 3×3 system, followed by a button
        // at index 12 and the output text at 13.
        LinearLayout view = (LinearLayout) new EquationsStep().createView(RuntimeEnvironment.getApplication(), 1);
        // The system is x + y + z = 6, 2x − y + z = 3 and x + 2y − z = 2, whose solution is x = 1,
        // y = 2, z = 3, with W = 7.
        String[] values = {"1", "1", "1", "6", "2", "-1", "1", "3", "1", "2", "-1", "2"};
        for (int i = 0; i < values.length; i++)
            ((EditText) view.getChildAt(i)).setText(values[i]);
        assertEquals("d₃", ((EditText) view.getChildAt(11)).getHint().toString());
        // The click solves the system and prints the working lines joined by newlines.
        view.getChildAt(12).performClick();
        String text = ((TextView) view.getChildAt(13)).getText().toString();
        assertTrue(text, text.contains("W = det(1 1 1 | 2 -1 1 | 1 2 -1) = 7\n"));
        assertTrue(text, text.endsWith("x = Wx / W = 7 / 7 = 1\nWy = det(1 6 1 | 2 3 1 | 1 2 -1) = 14\ny = Wy / W = 14 / 7 = 2\n"
                + "Wz = det(1 1 6 | 2 -1 3 | 1 2 2) = 21\nz = Wz / W = 21 / 7 = 3"));
    }
}
