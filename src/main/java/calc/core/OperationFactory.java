package calc.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import math.expr.Cell;

/**
 * Builds step lines for the quantities of a problem; labels hold their long names for the screen.
 */
public class OperationFactory {
    protected ProblemBuilder problem;
    protected LinkedHashMap<Integer, String> labels;

    /**
     * The symbol of a quantity, or its label when the problem does not define it.
     */
    public String getLabel(int id) {
        String[] names = problem != null ? problem.getNames(id) : null;
        return names != null ? names[0] : labels != null ? labels.get(id) : null;
    }

    /**
     * The input line "name = value" as tokens.
     */
    public String[] buildLines(String name, Cell cell) {
        ArrayList<String> line = new ArrayList<>(Arrays.asList(name, " = "));
        line.addAll(Arrays.asList(cell.getText()));
        return line.toArray(new String[0]);
    }
}
