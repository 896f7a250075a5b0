package calc.core;

/**
 * A value of one cell changed: its id, the value before and the value after (null when cleared).
 */
public class ValueChangedEvent {
    private final int id;
    private final Object oldValue, newValue;

    public ValueChangedEvent(int id, Object oldValue, Object newValue) {
        this.id = id;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public int getId() {
        return id;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
