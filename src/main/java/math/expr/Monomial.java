/*
 * Holds an exponent as a numerator and denominator; multiply composes two exponents in place and
 * cancels their gcd, so 2/3 times 3/4 gives 6/12 and leaves 1/2.
 */
package math.expr;

/**
 * An exponent a/b. multiply changes it in place, so exponents compose.
 */
public class Monomial {
    private long a, b;

    public Monomial(long a, long b) {
        this.a = a;
        this.b = b;
    }

    public void multiply(Monomial other) {
        a *= other.a;
        b *= other.b;
        long g = Fraction.gcd(a, b);
        if (g > 1) {
            a /= g;
            b /= g;
        }
    }

    public boolean isOne() {
        return a == b;
    }

    public double toDouble() {
        return (double) a / b;
    }

    public Fraction toFraction() {
        return new Fraction(a, b).reduced();
    }
}
