/*
 * Evaluates sin, cos, tg and ctg of an operand read in degrees, and can give an exact form at
 * multiples of 30° and 45°. baseValue converts to radians and calls Math. simplify folds the angle
 * into [0, 360), gets sine and cosine from exactSin as triples of numerator, denominator and
 * radicand, and divides them as each kind needs. The result is an ExactNumber, or a product with a
 * square-root ExactNumber.
 */
package math.expr;

import app.core.expr.Expression;

/**
 * A trig function of an angle in degrees.
 */
public class TrigFunction extends Cell {
    public enum Kind {Sin, Cos, Tg, Ctg}

    /**
     * The kinds as constants, for the classes that name them under other types.
     */
    public interface Kinds {
        Kind Sin = Kind.Sin, Cos = Kind.Cos, Tg = Kind.Tg, Ctg = Kind.Ctg;
    }

    private final Kind kind;
    private final Expression operand;

    public TrigFunction(Kind kind, Expression operand) {
        this.kind = kind;
        this.operand = operand;
    }

    public static BinaryOperation toArgument(Cell angle) {
        return new BinaryOperation(angle, BinaryOperation.BinaryOperator.Multiplication);
    }

    public static Expression toOperand(Cell angle) {
        return toArgument(angle);
    }

    @Override
    protected double baseValue() {
        double r = Math.toRadians(operand.getValue());
        switch (kind) {
            case Sin:
                return Math.sin(r);
            case Cos:
                return Math.cos(r);
            case Tg:
                return Math.tan(r);
            default:
                return 1 / Math.tan(r);
        }
    }

    /**
     * The exact value at multiples of 30° and 45°, as p·√r; null elsewhere and where the function
     * is undefined.
     */
    @Override
    public Cell simplify() {
        // Adding 360 after the remainder brings negative angles into range: -30 % 360 is -30,
        // which becomes 330.
        double a = ((operand.getValue() % 360) + 360) % 360;
        long k30 = Math.round(a / 30), k45 = Math.round(a / 45);
        // Takes the nearest multiple of 30, then of 45, and keeps the first one the angle is close
        // to. For 135, k30 = 5 gives 150, which fails, but 3·45 matches. Any other angle gives -1.
        long deg = DoubleFormat.approxEquals(a, k30 * 30) ? k30 * 30 : DoubleFormat.approxEquals(a, k45 * 45) ? k45 * 45 : -1;
        if (deg < 0)
            return null;
        // cos is computed as sin(90 - deg); exactSin folds a negative argument back into range.
        long[] sin = exactSin(deg), cos = exactSin(90 - deg);
        long[] num = kind == Kind.Cos || kind == Kind.Ctg ? cos : sin;
        // Sin and Cos divide by the triple 1, 1, 1, Tg divides by cos and Ctg by sin; a zero
        // divisor, as in tg 90° or ctg 0°, gives null.
        long[] den = kind == Kind.Tg ? cos : kind == Kind.Ctg ? sin : new long[]{1, 1, 1};
        if (den[0] == 0)
            return null;
        // (p1·√r1)/(p2·√r2) = p1/(p2·r2)·√(r1·r2)
        Fraction p = new Fraction(num[0], num[1]).divide(new Fraction(den[0] * den[2], den[1]));
        // For tg 30°, sin is 1/2·√1 and cos is 1/2·√3, so p = (1/2)/(3/2) = 1/3 and r = 3, giving
        // 1/3·√3.
        long r = num[2] * den[2];
        long root = Math.round(Math.sqrt(r));
        // A perfect-square radicand joins the coefficient: tg 45° gives r = 4, root 2 and p =
        // 1/2·2 = 1.
        if (root * root == r) {
            p = p.multiply(new Fraction(root, 1));
            r = 1;
        }
        if (r == 1 || p.isZero())
            return new ExactNumber(p);
        ExactNumber radicand = new ExactNumber(r);
        radicand.setExponent(new Monomial(1, 2));
        return p.equals(new Fraction(1, 1)) ? radicand : BinaryOperation.multiply(new ExactNumber(p), radicand);
    }

    /**
     * sin of a multiple of 30° or 45° as {numerator, denominator, radicand}.
     */
    private static long[] exactSin(long deg) {
        // Gives sign·1/2·√radicand, with radicand 1, 2 or 3 for reference angles 30, 45 and 60,
        // and a negative sign past 180°. For 225° the sign is -1 and the reference angle is 45,
        // giving {-1, 2, 2}.
        deg = ((deg % 360) + 360) % 360;
        long sign = deg > 180 ? -1 : 1;
        long ref = deg > 180 ? deg - 180 : deg;
        if (ref > 90)
            ref = 180 - ref;
        if (ref == 0)
            return new long[]{0, 1, 1};
        if (ref == 90)
            return new long[]{sign, 1, 1};
        return new long[]{sign, 2, ref == 30 ? 1 : ref == 45 ? 2 : 3};
    }

    @Override
    protected String[] baseText() {
        String[] arg = operand.getText();
        // Three extra slots hold the name and the two brackets.
        String[] text = new String[arg.length + 3];
        text[0] = kind == Kind.Sin ? LabelFormatter.SIN : kind == Kind.Cos ? LabelFormatter.COS : kind == Kind.Tg ? LabelFormatter.TAN : LabelFormatter.COT;
        text[1] = "(";
        System.arraycopy(arg, 0, text, 2, arg.length);
        text[text.length - 1] = ")";
        return text;
    }
}
