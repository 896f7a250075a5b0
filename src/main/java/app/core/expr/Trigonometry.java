package app.core.expr;

public class Trigonometry {
    /**
     * The trig function kinds: the same values as math.expr.TrigFunction.Kind.
     */
    public interface TrigFunction extends math.expr.TrigFunction.Kinds {
    }
}
