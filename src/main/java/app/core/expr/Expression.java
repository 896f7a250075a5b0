package app.core.expr;

/**
 * An expression that can be a function's operand.
 */
public interface Expression {
    double getValue();

    String[] getText();
}
