package calc.core;

/**
 * Hears of a value set in a model.
 */
public interface ChangeListener {
    void onValueChanged(ValueChangedEvent event);
}
