/*
 * Tests ParallelogramModel by setting quantities from typed strings and reading back the values it
 * derives. It also checks the sections of working it shows for a quantity, the messages and
 * dropped values after bad input, reference resolution, and the hint text from ParallelogramHints.
 * Values are compared through DoubleFormat.format, so they agree at the displayed precision rather
 * than as exact doubles.
 */
package app.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import calc.core.CellStatus;
import calc.core.DisplayType;
import calc.core.Hint;
import calc.core.Message;
import math.expr.ExactNumber;
import math.expr.DoubleFormat;
import math.expr.LabelFormatter;
import math.expr.Operation;
import math.expr.Section;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ParallelogramModelTest {
    /**
     * Quantity ids passed to setValue, getValue and getSections, in the order the tests expect the
     * model to number them.
     */
    private static final int A = 0, B = 1, H = 2, H2 = 3, P = 4, OBW = 5, D1 = 6, D2 = 7, ALPHA = 8, BETA = 9, GAMMA = 10;

    /**
     * Joins the formatted tokens into one plain string so that working lines compare as text.
     */
    private static String text(String[] tokens) {
        return String.join("", LabelFormatter.format(DisplayType.Plain, tokens));
    }

    /**
     * Takes pairs of id and typed text. An odd argument count throws at i + 1, and the model is
     * read only after every pair has been set.
     */
    private static ParallelogramModel solve(Object... idsAndTexts) {
        ParallelogramModel model = new ParallelogramModel();
        for (int i = 0; i < idsAndTexts.length; i += 2)
            model.setValue((Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        return model;
    }

    /**
     * Takes pairs of id and expected value, with the id cast back to int. A quantity that has no
     * value throws NullPointerException at getValue().getValue().
     */
    private static void assertValues(ParallelogramModel model, double... idsAndValues) {
        for (int i = 0; i < idsAndValues.length; i += 2)
            assertEquals("quantity " + (int) idsAndValues[i], DoubleFormat.format(idsAndValues[i + 1]),
                    DoubleFormat.format(model.getValue((int) idsAndValues[i]).getValue()));
    }

    /**
     * Uses a step's title when it has one and its formatted text otherwise.
     */
    private static ArrayList<String> lines(Section section) {
        ArrayList<String> lines = new ArrayList<>();
        for (Operation op : section.getOperations())
            lines.add(op.getTitle() != null ? op.getTitle() : text(op.getText()));
        return lines;
    }

    @Test
    public void sidesAndAngleReachAreaPerimeterHeightsAndBeta() {
        ParallelogramModel model = solve(A, "5", B, "3", ALPHA, "30");
        // Worked values: P = 5·3·sin 30 = 7.5, the perimeter is 2·(5 + 3) = 16, h = 7.5/5 = 1.5,
        // H2 = 7.5/3 = 2.5 and β = 180 − 30 = 150.
        assertValues(model, P, 7.5, OBW, 16, H, 1.5, H2, 2.5, BETA, 150);
        // The sides and an angle do not give a diagonal or γ.
        assertNull(model.getValue(D1));
        assertNull(model.getValue(GAMMA));

        // The working for h asks for P first, so its calculation section begins by computing P.
        ArrayList<Section> sections = model.getSections(H);
        assertEquals(3, sections.size());
        assertEquals(Arrays.asList("Dane:", "Wzór:", "Obliczenia:"),
                Arrays.asList(sections.get(0).getTitle(), sections.get(1).getTitle(), sections.get(2).getTitle()));
        assertEquals(Arrays.asList("a = 5", "b = 3", "α = 30"), lines(sections.get(0)));
        assertEquals(Arrays.asList("h = P/a"), lines(sections.get(1)));
        assertEquals(Arrays.asList("Obliczamy P", "P = 5·3·sin 30", "P = " + DoubleFormat.format(7.5),
                "h = " + DoubleFormat.format(7.5) + "/5", "h = " + DoubleFormat.format(1.5)), lines(sections.get(2)));
        // A quantity that was given has no working.
        assertTrue(model.getSections(A).isEmpty());

        // An angle off the usual ones goes through its sine's value.
        model.setValue(ALPHA, "40");
        // P becomes 5·3·sin 40 = 15·sin 40, taken as a decimal.
        assertValues(model, P, 15 * Math.sin(Math.toRadians(40)), BETA, 140);
    }

    @Test
    public void diagonalsAndGamma() {
        // P = 8·6·sin 90/2 = 24, a = √((64 + 36 − 50)/2) = 5, then the perimeter and both heights.
        ParallelogramModel model = solve(D1, "8", D2, "6", GAMMA, "90", B, "5");
        // Both heights are 24/5 = 4.8 because a = b = 5.
        assertValues(model, P, 24, A, 5, OBW, 20, H, 4.8, H2, 4.8);
        assertNull(model.getValue(ALPHA));

        // sin γ = 2·12/(6·4) = 1, so γ = 90.
        model = solve(P, "12", D1, "6", D2, "4");
        assertValues(model, GAMMA, 90);
        assertEquals(Arrays.asList("sin γ = (2·12)/(6·4)", "γ = 90"), lines(model.getSections(GAMMA).get(2)));
    }

    @Test
    public void perimeterGivesSideThenAreaAndOtherHeight() {
        ParallelogramModel model = solve(OBW, "20", B, "3", H, "2");
        // a = (20 − 2·3)/2 = 7, P = 7·2 = 14 and H2 = 14/3.
        assertValues(model, A, 7, P, 14, H2, 14.0 / 3);
        assertEquals(Arrays.asList("a = (Obw - 2·b)/2"), lines(model.getSections(A).get(1)));
        // The perimeter is a length, like the sides.
        assertEquals(CellStatus.Side, model.getVariable(OBW).getState());
    }

    @Test
    public void outOfRangeOrBadInputIsDroppedWithMessages() {
        ParallelogramModel model = solve(A, "5", B, "3", ALPHA, "30");

        // The rejected angle is dropped along with P, which needs it, while the perimeter uses
        // only a and b and stays.
        model.setValue(ALPHA, "180");
        assertEquals(Arrays.asList("Wartość musi być większa niż 0", "Wartość musi być mniejsza niż 180"), messages(model));
        assertNull(model.getValue(ALPHA));
        assertNull(model.getValue(P));
        assertValues(model, OBW, 16);

        // A zero side is dropped, and the perimeter that used it goes with it.
        model.setValue(B, "0");
        assertEquals(Arrays.asList("Wartość musi być większa niż 0"), messages(model));
        assertNull(model.getValue(B));
        assertNull(model.getValue(OBW));

        model.setValue(A, "5x");
        assertEquals(Arrays.asList("Niepoprawna liczba"), messages(model));
        assertNull(model.getValue(A));

        // A comma decimal is accepted and clears the earlier messages.
        model.setValue(A, "2,5");
        assertTrue(model.getMessages().isEmpty());
        assertValues(model, A, 2.5);
    }

    private static ArrayList<String> messages(ParallelogramModel model) {
        ArrayList<String> texts = new ArrayList<>();
        for (Message m : model.getMessages())
            texts.add(m.getText());
        return texts;
    }

    @Test
    public void referencesResolveToProgressesWithoutDependencies() {
        ParallelogramModel model = solve(A, "5", B, "3", ALPHA, "30");
        // Dependencies are set to null, and resolveReferences still swaps the reference to A for
        // A's progress 4.
        Operation op = new Operation(new String[]{"a"}, 0, 1, A);
        op.setDependencies(null);
        model.getCalculations(H).addOperation(op);
        model.getVariable(A).setProgressArray(4);
        model.resolveReferences(H);
        assertEquals(4, op.getVariableId());
    }

    @Test
    public void hintLinesWithAndWithoutValues() {
        // The same hint gives its symbolic form with no values. With values it gives the
        // substituted form, which evaluates to (20 − 6)/2 = 7.
        ParallelogramHints hints = new ParallelogramHints(ParallelogramHints.createDefinitions(), ParallelogramHints.createLabels());
        assertEquals("a = (Obw - 2·b)/2", text(hints.sideFromPerimeter(A).getText()));
        Hint withValues = hints.sideFromPerimeter(A, new ExactNumber(20L), new ExactNumber(3L));
        assertEquals("a = (20 - 2·3)/2", text(withValues.getText()));
        assertEquals(7, withValues.evaluate().getValue(), 1e-9);
    }
}
