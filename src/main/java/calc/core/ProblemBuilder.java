package calc.core;

import java.util.HashMap;

/**
 * The quantities of a problem, by id: their names (the first is the symbol used in formulas), their
 * formula kind, which is the text that describes them, and their status.
 */
public class ProblemBuilder {
    private final HashMap<Integer, CellState> states = new HashMap<>();
    private final HashMap<Integer, String> descriptions = new HashMap<>();

    /**
     * Defines a quantity; it is visible, as every defined quantity is shown.
     */
    public void add(int id, String[] names, String description, CellStatus status) {
        CellState state = new CellState();
        state.setLabels(names);
        state.setState(status);
        state.setVisible(true);
        states.put(id, state);
        descriptions.put(id, description);
    }

    /**
     * Defines a quantity by one text, which is both its name and its description.
     */
    public void add(int id, String text) {
        add(id, new String[]{text}, text, CellStatus.Undefined);
    }

    public CellState getCellState(int id) {
        return states.get(id);
    }

    public String[] getNames(int id) {
        CellState state = states.get(id);
        return state != null ? state.getLabels() : null;
    }

    /**
     * The symbol that a line defining the quantity starts with.
     */
    public String getDefinition(int id) {
        String[] names = getNames(id);
        return names != null ? names[0] : null;
    }

    public String getDescription(int id) {
        return descriptions.get(id);
    }
}
