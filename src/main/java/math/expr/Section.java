package math.expr;

import java.util.ArrayList;

/**
 * A titled list of step lines.
 */
public class Section {
    private String title;
    private final ArrayList<Operation> operations = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Operation> getOperations() {
        return operations;
    }

    /**
     * The live list: changes to it change the section.
     */
    public ArrayList<Operation> getOperationList() {
        return operations;
    }

    public Operation getOperation(int index) {
        return operations.get(index);
    }

    public void addOperation(Operation operation) {
        operations.add(operation);
    }

    public void addOperations(ArrayList<Operation> list) {
        if (list != null)
            operations.addAll(list);
    }

    /**
     * Appends the lines of another section; null adds nothing.
     */
    public void merge(Section other) {
        if (other != null)
            operations.addAll(other.operations);
    }
}
