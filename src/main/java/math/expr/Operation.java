package math.expr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * One step line: its tokens in the markers of LabelFormatter, or a heading title with no tokens.
 */
public class Operation {
    private final String[] text;
    private final String title;
    private final int level;
    private final int state;
    private int variableId;
    private ArrayList<Integer> dependencies = new ArrayList<>();

    public Operation(String[] text) {
        this(text, 0, 1, -1);
    }

    /**
     * @param level    Analysis level; 0 lines are copied into the calculations that use them.
     * @param state    1 for a valid line, 0 for one that is not.
     * @param variableId Id of the quantity the line is about, -1 for none.
     */
    public Operation(String[] text, int level, int state, int variableId) {
        this(text, null, level, state, variableId);
    }

    public Operation(String[] text, String title) {
        this(text, title, 0, 1, -1);
    }

    private Operation(String[] text, String title, int level, int state, int variableId) {
        this.text = text;
        this.title = title;
        this.level = level;
        this.state = state;
        this.variableId = variableId;
    }

    public String[] getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public boolean isValid() {
        return state != 0;
    }

    /**
     * No line repeats: an equal line is always a duplicate.
     */
    public boolean isRepeatable() {
        return false;
    }

    public ArrayList<Integer> getDependencies() {
        return dependencies;
    }

    public void setDependencies(ArrayList<Integer> dependencies) {
        this.dependencies = dependencies;
    }

    public int getVariableId() {
        return variableId;
    }

    public void setVariableId(int variableId) {
        this.variableId = variableId;
    }

    /**
     * Lines with the same tokens and title are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Operation && Arrays.equals(text, ((Operation) o).text) && Objects.equals(title, ((Operation) o).title);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(text) * 31 + Objects.hashCode(title);
    }
}
