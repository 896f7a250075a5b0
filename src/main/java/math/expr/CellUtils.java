package math.expr;

public class CellUtils {
    /**
     * True for no cell, a placeholder, or an operation whose operands are all empty.
     */
    public static boolean isEmpty(Cell cell) {
        if (cell == null || cell instanceof Blank)
            return true;
        if (cell instanceof BinaryOperation) {
            for (Cell c : ((BinaryOperation) cell).getOperands())
                if (!isEmpty(c))
                    return false;
            return true;
        }
        return false;
    }
}
