package calc.core;

/**
 * The context a pair of cells is evaluated in. It holds nothing yet.
 */
public class Environment {
}
