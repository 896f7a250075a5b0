package calc.core;

public interface VariableResolver {
    /**
     * The tokens that a name stands for, or null when it is unknown.
     */
    String[] resolve(String name);
}
