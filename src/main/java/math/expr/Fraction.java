/*
 * Exact rational arithmetic on two longs, with the sign kept in the numerator. Each constructor
 * and setter flips both signs when the denominator is negative. add, multiply and divide build a
 * new Fraction from cross products and reduce it by gcd, subtract goes through negate and add, and
 * pow multiplies repeatedly. equals and hashCode compare reduced copies, so 2/4 equals 1/2, while
 * toString prints the stored terms as they are.
 */
package math.expr;

/**
 * An exact rational number, kept with a positive denominator.
 */
public class Fraction {
    private long numerator, denominator;

    public Fraction(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
        normalize();
    }

    public long getNumerator() {
        return numerator;
    }

    public long getDenominator() {
        return denominator;
    }

    public void setNumerator(long numerator) {
        this.numerator = numerator;
        normalize();
    }

    public void setDenominator(long denominator) {
        this.denominator = denominator;
        normalize();
    }

    /**
     * Moves a negative sign from the denominator to the numerator, so 3/-4 becomes -3/4; a zero
     * denominator is left as it is.
     */
    private void normalize() {
        if (denominator < 0) {
            numerator = -numerator;
            denominator = -denominator;
        }
    }

    public Fraction reduced() {
        // The gcd is 1 or more unless both parts are zero; for gcd 1, or 0 for 0/0, a plain copy
        // is returned, so the quotient never divides by zero. Example: 6/-9 is stored as -6/9, gcd
        // 3, giving -2/3.
        long g = gcd(numerator, denominator);
        return g > 1 ? new Fraction(numerator / g, denominator / g) : new Fraction(numerator, denominator);
    }

    /**
     * Euclid's algorithm on absolute values, with gcd(x, 0) = |x| and gcd(0, 0) = 0; gcd(-12, 18)
     * steps (12,18), (18,12), (12,6), (6,0) and gives 6.
     */
    public static long gcd(long a, long b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            long t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    public Fraction add(Fraction other) {
        // a/b + c/d = (ad + cb)/(bd), then reduced: 1/6 + 1/4 = (4 + 6)/24 = 10/24, which becomes
        // 5/12.
        return new Fraction(numerator * other.denominator + other.numerator * denominator, denominator * other.denominator).reduced();
    }

    public Fraction subtract(Fraction other) {
        return add(other.negate());
    }

    public Fraction multiply(Fraction other) {
        return new Fraction(numerator * other.numerator, denominator * other.denominator).reduced();
    }

    /**
     * Division by zero gives a fraction with denominator 0, whose value is infinite or NaN.
     */
    public Fraction divide(Fraction other) {
        return new Fraction(numerator * other.denominator, denominator * other.numerator).reduced();
    }

    public Fraction negate() {
        return new Fraction(-numerator, denominator);
    }

    /**
     * Raises to a whole power; a negative power inverts.
     */
    public Fraction pow(long power) {
        // A negative power swaps the terms first, and the constructor moves the sign down, so
        // (-2/3) to the power -2 uses the base -3/2 and gives 9/4; power 0 returns 1/1.
        Fraction base = power < 0 ? new Fraction(denominator, numerator) : this;
        Fraction result = new Fraction(1, 1);
        for (long i = 0; i < Math.abs(power); i++)
            result = result.multiply(base);
        return result;
    }

    public boolean isInteger() {
        // Tests the stored denominator, so this holds for 2/1 but not for an unreduced 4/2.
        return denominator == 1;
    }

    public boolean isZero() {
        return numerator == 0;
    }

    public double toDouble() {
        return (double) numerator / denominator;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Fraction))
            return false;
        // Both sides are reduced first, so equality is by value and not by the stored terms.
        Fraction a = reduced(), b = ((Fraction) o).reduced();
        return a.numerator == b.numerator && a.denominator == b.denominator;
    }

    @Override
    public int hashCode() {
        Fraction a = reduced();
        return Long.hashCode(a.numerator) * 31 + Long.hashCode(a.denominator);
    }

    @Override
    public String toString() {
        return denominator == 1 ? Long.toString(numerator) : numerator + "/" + denominator;
    }
}
