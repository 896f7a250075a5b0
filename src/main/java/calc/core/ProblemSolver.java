package calc.core;

import math.expr.Cell;
import math.expr.LabelFormatter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Turns the text of the quantity under id 0 into plain display parts.
 */
public class ProblemSolver {
    private final ProblemBuilder problem;

    public ProblemSolver(ProblemBuilder problem) {
        this.problem = problem;
    }

    public String[] solve() {
        return solveWith(null, null);
    }

    /**
     * Each word keeps its trailing space, so the parts joined with "" give the text. The
     * placeholder word takes the value's text, and a word the resolver knows takes its tokens.
     */
    public String[] solveWith(Cell value, VariableResolver resolver) {
        ArrayList<String> tokens = new ArrayList<>();
        for (String word : problem.getDescription(0).split("(?<= )")) {
            String w = word.trim();
            String[] replaced = w.equals(LabelFormatter.PLACEHOLDER) && value != null ? value.getText()
                    : resolver != null ? resolver.resolve(w) : null;
            if (replaced == null)
                tokens.add(word);
            else {
                tokens.addAll(Arrays.asList(replaced));
                if (word.endsWith(" "))
                    tokens.add(" ");
            }
        }
        return LabelFormatter.format(DisplayType.Plain, tokens.toArray(new String[0]));
    }
}
