package math.expr;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;

/**
 * Number text and the inverse trigonometric functions, in degrees.
 */
public class DoubleFormat {
    /**
     * Decimal places that numbers are shown and compared with.
     */
    public static final int DIGITS = 6;
    private static final double EPSILON = 1e-9;

    public static char decimalSeparator() {
        return DecimalFormatSymbols.getInstance().getDecimalSeparator();
    }

    public static boolean approxEquals(double a, double b) {
        return Math.abs(a - b) < EPSILON * Math.max(1.0, Math.max(Math.abs(a), Math.abs(b)));
    }

    /**
     * Whether the value needs no more decimal places than are shown.
     */
    public static boolean isExact(double value) {
        return approxEquals(value, round(value).doubleValue());
    }

    private static BigDecimal round(double value) {
        return BigDecimal.valueOf(value).setScale(DIGITS, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /**
     * The value rounded to DIGITS places, without trailing zeros, with the locale's separator.
     */
    public static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return Double.toString(value);
        BigDecimal r = round(value);
        if (r.signum() == 0)
            return "0";
        return r.toPlainString().replace('.', decimalSeparator());
    }

    /**
     * The angle in degrees whose function of the given kind is x.
     */
    public static double inverse(TrigFunction.Kind kind, double x) {
        switch (kind) {
            case Sin:
                return Math.toDegrees(Math.asin(x));
            case Cos:
                return Math.toDegrees(Math.acos(x));
            case Tg:
                return Math.toDegrees(Math.atan(x));
            default:
                return 90 - Math.toDegrees(Math.atan(x));
        }
    }
}
