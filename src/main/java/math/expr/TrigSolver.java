package math.expr;

public class TrigSolver {
    /**
     * The length times the function of the angle in degrees, exact at the usual angles.
     */
    public static Cell solve(Cell length, Cell angle, TrigFunction.Kind kind) {
        TrigFunction function = new TrigFunction(kind, TrigFunction.toOperand(angle));
        Cell exact = function.simplify();
        return BinaryOperation.multiply(length, exact != null ? exact : function);
    }
}
