package math.expr;

/**
 * A name, or the constant π. A name resolved to tokens takes the value that they parse to.
 */
public class NamedFunction extends Cell {
    private final String name;
    private final String[] definition;

    public NamedFunction(String name) {
        this(name, null);
    }

    public NamedFunction(String name, String[] definition) {
        this.name = name;
        this.definition = definition;
    }

    @Override
    protected double baseValue() {
        if (name.equals(LabelFormatter.CONSTANT))
            return Math.PI;
        Cell value = definition != null ? new ExpressionParser(definition).parse() : null;
        return value != null ? value.getValue() : Double.NaN;
    }

    @Override
    protected String[] baseText() {
        return new String[]{name};
    }
}
