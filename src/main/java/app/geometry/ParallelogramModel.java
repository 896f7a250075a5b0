package app.geometry;

import android.annotation.SuppressLint;

import calc.core.CellStatus;
import calc.core.EvalResult;
import calc.core.FormulaModel;
import calc.core.Hint;
import calc.core.Message;
import math.expr.ExactNumber;
import math.expr.Cell;
import math.expr.DoubleFormat;
import math.expr.Operation;
import math.expr.Section;
import math.expr.TrigFunction;
import app.text.Localizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The parallelogram solver. The values typed for some of the quantities (ids are the ordinals of
 * ParallelogramQuantity) are its inputs; every quantity that the relations of ParallelogramHints
 * reach from them is computed, round by round until a round finds nothing new, and gets its
 * sections: Dane: (the inputs), Wzór: (the hint without values) and Obliczenia: (the calculations
 * of the quantities it uses, the hint with values and the result).
 */
@SuppressLint("UseSparseArrays")
public class ParallelogramModel extends FormulaModel {
    private static final int A = ParallelogramQuantity.SideA.ordinal(), B = ParallelogramQuantity.SideB.ordinal(),
            H = ParallelogramQuantity.HeightA.ordinal(), H2 = ParallelogramQuantity.HeightB.ordinal(),
            P = ParallelogramQuantity.Area.ordinal(), OBW = ParallelogramQuantity.Perimeter.ordinal(),
            D1 = ParallelogramQuantity.Diagonal1.ordinal(), D2 = ParallelogramQuantity.Diagonal2.ordinal(),
            ALPHA = ParallelogramQuantity.Alpha.ordinal(), BETA = ParallelogramQuantity.Beta.ordinal(),
            GAMMA = ParallelogramQuantity.Gamma.ordinal();

    /**
     * A hint for the known values; an empty map gives the bare formula.
     */
    private interface Formula {
        Hint build(HashMap<Integer, Cell> values);
    }

    /**
     * One quantity given by others through a hint.
     */
    private static class Relation {
        final int target;
        final int[] inputs;
        final Formula formula;

        Relation(int target, Formula formula, int... inputs) {
            this.target = target;
            this.formula = formula;
            this.inputs = inputs;
        }
    }

    private final ParallelogramHints hints;
    private final ArrayList<Relation> relations = new ArrayList<>();
    private final HashMap<Integer, Cell> cells = new HashMap<>(), results = new HashMap<>();
    private EvalResult lastResult = new EvalResult();

    public ParallelogramModel() {
        variables = ParallelogramHints.createDefinitions();
        titles = ParallelogramHints.createLabels();
        hints = new ParallelogramHints(variables, titles);
        // Where several relations give a quantity in the same round, the first listed is used.
        relations.add(new Relation(A, v -> hints.sideFromPerimeter(A, v.get(OBW), v.get(B)), OBW, B));
        relations.add(new Relation(B, v -> hints.sideFromPerimeter(B, v.get(OBW), v.get(A)), OBW, A));
        relations.add(new Relation(A, v -> hints.sideFromAreaAndHeight(A, v.get(P), v.get(H)), P, H));
        relations.add(new Relation(B, v -> hints.sideFromAreaAndHeight(B, v.get(P), v.get(H2)), P, H2));
        relations.add(new Relation(A, v -> hints.sideFromDiagonalsAndSide(A, v.get(B), v.get(D1), v.get(D2)), B, D1, D2));
        relations.add(new Relation(B, v -> hints.sideFromDiagonalsAndSide(B, v.get(A), v.get(D1), v.get(D2)), A, D1, D2));
        relations.add(new Relation(H, v -> hints.heightFromArea(H, v.get(P), v.get(A)), P, A));
        relations.add(new Relation(H2, v -> hints.heightFromArea(H2, v.get(P), v.get(B)), P, B));
        relations.add(new Relation(P, v -> hints.areaFromSideAndHeight(A, v.get(A), v.get(H)), A, H));
        relations.add(new Relation(P, v -> hints.areaFromSideAndHeight(B, v.get(B), v.get(H2)), B, H2));
        relations.add(new Relation(P, v -> hints.areaFromSidesAndAngle(ALPHA, v.get(A), v.get(B), v.get(ALPHA)), A, B, ALPHA));
        relations.add(new Relation(P, v -> hints.areaFromSidesAndAngle(BETA, v.get(A), v.get(B), v.get(BETA)), A, B, BETA));
        relations.add(new Relation(P, v -> hints.areaFromDiagonals(v.get(D1), v.get(D2), v.get(GAMMA), true), D1, D2, GAMMA));
        relations.add(new Relation(P, v -> hints.areaFromSidesAndTangent(v.get(A), v.get(B), v.get(GAMMA), true), A, B, GAMMA));
        relations.add(new Relation(OBW, v -> hints.perimeterFromSides(v.get(A), v.get(B)), A, B));
        relations.add(new Relation(D1, v -> hints.diagonalFromSides(D1, v.get(A), v.get(B), v.get(D2)), A, B, D2));
        relations.add(new Relation(D2, v -> hints.diagonalFromSides(D2, v.get(A), v.get(B), v.get(D1)), A, B, D1));
        relations.add(new Relation(D1, v -> hints.diagonalFromArea(D1, v.get(P), v.get(D2), v.get(GAMMA), true), P, D2, GAMMA));
        relations.add(new Relation(D2, v -> hints.diagonalFromArea(D2, v.get(P), v.get(D1), v.get(GAMMA), true), P, D1, GAMMA));
        relations.add(new Relation(ALPHA, v -> hints.angleSupplement(ALPHA, v.get(BETA)), BETA));
        relations.add(new Relation(BETA, v -> hints.angleSupplement(BETA, v.get(ALPHA)), ALPHA));
        relations.add(new Relation(GAMMA, v -> hints.gammaFromAreaAndDiagonals(v.get(P), v.get(D1), v.get(D2)), P, D1, D2));
    }

    /**
     * Sets a quantity from typed text; blank text clears it.
     */
    public EvalResult setValue(int id, String text) {
        return setValue(id, text == null || text.trim().isEmpty() ? null : ExactNumber.parse(text));
    }

    /**
     * Sets a quantity as an input, or clears it with null, and solves again. A value that is not a
     * number or is out of range is dropped, and the result holds the messages.
     */
    public EvalResult setValue(int id, Cell cell) {
        Cell old = getCell(id);
        lastResult = applyCell(id, cell);
        if (!lastResult.hasErrors())
            setValueAndNotify(id, old, cell);
        return lastResult;
    }

    /**
     * The messages of the last value set.
     */
    public ArrayList<Message> getMessages() {
        return lastResult.getMessages();
    }

    /**
     * The input (a selected cell) or computed value of a quantity, or null when it is unknown.
     */
    public Cell getValue(int id) {
        return selectedIds.contains(id) ? getCell(id) : results.get(id);
    }

    /**
     * The sections of a computed quantity in reading order (Dane:, Wzór:, Obliczenia:); empty for
     * any other.
     */
    public ArrayList<Section> getSections(int id) {
        ArrayList<Section> list = new ArrayList<>();
        LinkedHashMap<Integer, Section> map = getSectionMap(id);
        for (SectionKind kind : new SectionKind[]{SectionKind.InputData, SectionKind.Formula, SectionKind.Calculations})
            if (map != null && map.get(kind.ordinal()) != null)
                list.add(map.get(kind.ordinal()));
        return list;
    }

    /**
     * Computes every quantity that the relations reach from the selected inputs. A round uses only
     * the values known when it starts, so each quantity comes from the shortest chain.
     */
    public void recalculate() {
        resetSections();
        results.clear();
        HashMap<Integer, Cell> known = new HashMap<>();
        for (int id : selectedIds)
            if (getCell(id) != null)
                known.put(id, getCell(id));
        boolean found = true;
        while (found) {
            found = false;
            HashMap<Integer, Cell> before = new HashMap<>(known);
            for (Relation r : relations) {
                if (known.containsKey(r.target) || !hasAll(before, r.inputs))
                    continue;
                Hint calculation = r.formula.build(before);
                double v = calculation.evaluate().getValue();
                // γ's relation gives sin γ; a sine just above 1 from rounded values is 1.
                if (r.target == GAMMA)
                    v = DoubleFormat.inverse(TrigFunction.Kind.Sin, v > 1 && v < 1 + 1e-6 ? 1 : v);
                Cell value = inRange(r.target, v) ? ExactNumber.convert(v) : null;
                if (value != null && inRange(r.target, value.getValue())) {
                    known.put(r.target, value);
                    results.put(r.target, value);
                    addSections(r, calculation, value);
                    found = true;
                }
            }
        }
    }

    private void addSections(Relation r, Hint calculation, Cell value) {
        beginCalculation(r.target);
        buildFormula(r.target, r.inputs);
        Section calculations = getCalculations(r.target);
        calculations.addOperation(new Operation(calculation.getText()));
        calculations.addOperation(new Operation(hints.buildLines(variables.getDefinition(r.target), value)));
        Section formula = new Section();
        formula.addOperation(new Operation(r.formula.build(new HashMap<Integer, Cell>()).getText()));
        setFormulaSection(r.target, formula);
        endCalculation(r.target);
    }

    private static boolean hasAll(HashMap<Integer, Cell> values, int[] ids) {
        for (int id : ids)
            if (!values.containsKey(id))
                return false;
        return true;
    }

    /**
     * A length or area above 0, an angle inside 0..180.
     */
    private boolean inRange(int id, double v) {
        return !Double.isInfinite(v) && v > 0 && (variables.getCellState(id).getState() != CellStatus.Angle || v < 180);
    }

    @Override
    protected void notifyChanged() {
        recalculate();
    }

    @Override
    public EvalResult evaluate(int problemId, Cell cell) {
        EvalResult result = new EvalResult();
        if (cell instanceof ExactNumber && ((ExactNumber) cell).isError())
            result.addMessage(new Message(Message.Level.Error, Localizer.localize("Niepoprawna liczba")));
        else if (cell != null && !inRange(problemId, cell.getValue())) {
            if (variables.getCellState(problemId).getState() == CellStatus.Angle)
                validateRange(result, 0, true, 180, true);
            else
                validateRange(result, 0, true, Double.MAX_VALUE, false);
        }
        return result;
    }

    @Override
    public Cell getCell(int cellId) {
        return cells.get(cellId);
    }

    @Override
    public void setCell(int cellId, Cell cell) {
        if (cell == null)
            cells.remove(cellId);
        else
            cells.put(cellId, cell);
    }

    /**
     * Stores the cell and checks it; applyCell drops it again when the check finds errors.
     */
    @Override
    protected EvalResult computeCell(int cellId, Cell cell) {
        setCell(cellId, cell);
        return evaluate(cellId, cell);
    }
}
