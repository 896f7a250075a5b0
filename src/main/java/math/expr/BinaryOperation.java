/*
 * Holds a list of operands under one operator and computes them as a left fold. simplify
 * simplifies each operand and folds all-number operations into a single exact number, while
 * baseText writes the tokens ExpressionParser reads back: a two-operand division as a fraction, a
 * leading -1 factor as a minus sign, and sums inside products or divisions in brackets.
 */
package math.expr;

import app.core.expr.Expression;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Operands joined by one operator. A subtraction is an addition of (-1)·operand.
 */
public class BinaryOperation extends Cell implements Expression {
    public enum BinaryOperator {Addition, Multiplication, Division}

    /**
     * The constructors put the first operand in; baseValue and simplify read index 0.
     */
    private final ArrayList<Cell> operands = new ArrayList<>();
    private BinaryOperator operator;

    public BinaryOperation(Cell first, BinaryOperator operator) {
        operands.add(first);
        this.operator = operator;
    }

    /**
     * A group of one operand with its own exponent.
     */
    public BinaryOperation(Cell operand, BinaryOperator operator, Monomial exponent) {
        this(operand, operator);
        setExponent(exponent);
    }

    public static Cell multiply(Cell left, Cell right) {
        BinaryOperation product = new BinaryOperation(left, BinaryOperator.Multiplication);
        product.add(right);
        return product;
    }

    public static boolean isEmpty(Cell cell) {
        return CellUtils.isEmpty(cell);
    }

    /**
     * The cell's tokens, which ExpressionParser reads back.
     */
    public static String[] encode(Cell cell) {
        return cell.getText();
    }

    public void add(Cell cell) {
        operands.add(cell);
    }

    public int size() {
        return operands.size();
    }

    public Cell get(int index) {
        return operands.get(index);
    }

    public ArrayList<Cell> getOperands() {
        // The live list, so changes made through it change this operation.
        return operands;
    }

    public BinaryOperator getOperator() {
        return operator;
    }

    public void setOperator(BinaryOperator operator) {
        this.operator = operator;
    }

    @Override
    protected double baseValue() {
        // Left fold: Division over 12, 3, 2 gives (12 / 3) / 2 = 2.
        double v = operands.get(0).getValue();
        for (int i = 1; i < operands.size(); i++) {
            double o = operands.get(i).getValue();
            v = operator == BinaryOperator.Addition ? v + o : operator == BinaryOperator.Multiplication ? v * o : v / o;
        }
        return v;
    }

    /**
     * Simplifies the operands, then folds them into one exact number when all are plain numbers;
     * that number is returned where the operation has no exponent or attached cell of its own.
     */
    @Override
    public Cell simplify() {
        // Operands are simplified even when the form is kept; a null result leaves the old operand
        // in place.
        for (int i = 0; i < operands.size(); i++) {
            Cell s = operands.get(i).simplify();
            if (s != null)
                operands.set(i, s);
        }
        if (isKeepForm())
            return this;
        Fraction folded = null;
        for (Cell c : operands) {
            // Folding stops, returning the operation as it is, at any operand that is not an
            // error-free number without exponent or attachment, or at a zero divisor after the
            // first operand; a zero first operand of a division still folds.
            if (!(c instanceof ExactNumber) || ((ExactNumber) c).isError() || c.getAttached() != null || !c.getExponent().isOne()
                    || (operator == BinaryOperator.Division && folded != null && ((ExactNumber) c).getFraction().isZero()))
                return this;
            Fraction f = ((ExactNumber) c).getFraction();
            folded = folded == null ? f : operator == BinaryOperator.Addition ? folded.add(f)
                    : operator == BinaryOperator.Multiplication ? folded.multiply(f) : folded.divide(f);
        }
        // The operation is left with one operand; with its own exponent or attached cell it is
        // returned itself, so (2 + 3)² keeps the exponent over the operand 5.
        operands.clear();
        operands.add(new ExactNumber(folded.reduced()));
        return getExponent().isOne() && getAttached() == null ? operands.get(0) : this;
    }

    @Override
    protected String[] baseText() {
        ArrayList<String> text = new ArrayList<>();
        // Only a two-operand division becomes a fraction; longer ones are written inline with
        // slashes.
        if (operator == BinaryOperator.Division && operands.size() == 2) {
            text.add(LabelFormatter.FRACTION);
            text.add(LabelFormatter.NUMERATOR_START);
            text.addAll(Arrays.asList(operands.get(0).getText()));
            text.add(LabelFormatter.NUMERATOR_END);
            text.add(LabelFormatter.DENOMINATOR_START);
            text.addAll(Arrays.asList(operands.get(1).getText()));
            text.add(LabelFormatter.DENOMINATOR_END);
            text.add(LabelFormatter.FRACTION_CLOSE);
            return text.toArray(new String[0]);
        }
        for (int i = 0; i < operands.size(); i++) {
            Cell c = operands.get(i);
            // (-1)·x is shown as -x.
            if (operator == BinaryOperator.Multiplication && i == 0 && operands.size() > 1 && c instanceof ExactNumber
                    && c.getExponent().isOne() && ((ExactNumber) c).getFraction().equals(new Fraction(-1, 1))) {
                // The continue skips the operator token, and the next operand sees the minus as
                // the last token, so the operands -1 and x become - x.
                text.add("-");
                continue;
            }
            String[] t = c.getText();
            // A sum of more than one operand is bracketed inside a product or division; a sum with
            // its own exponent is bracketed or rooted by Cell.getText instead.
            boolean group = operator != BinaryOperator.Addition && c instanceof BinaryOperation
                    && ((BinaryOperation) c).getOperator() == BinaryOperator.Addition && c.getExponent().isOne() && ((BinaryOperation) c).size() > 1;
            if (i > 0 && !text.get(text.size() - 1).equals("-")) {
                if (operator == BinaryOperator.Addition) {
                    // An operand that starts with a minus token needs no plus, so 2 + (-3) shows
                    // as 2 - 3.
                    if (!t[0].equals("-"))
                        text.add("+");
                } else
                    text.add(operator == BinaryOperator.Multiplication ? LabelFormatter.TIMES : "/");
            }
            if (group)
                text.add("(");
            text.addAll(Arrays.asList(t));
            if (group)
                text.add(")");
        }
        return text.toArray(new String[0]);
    }
}
