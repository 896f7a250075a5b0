package math.expr;

/**
 * How a value is put into a formula line.
 */
public class DisplayOptions {
    /**
     * NotDisplay puts the value in bare; IfNotSimpleOrRoot puts it in brackets unless it is a plain
     * number.
     */
    public enum DisplayMode {
        NotDisplay,
        IfNotSimpleOrRoot
    }
}
