/*
 * Tests ExpressionParser on token arrays in which LabelFormatter constants mark fractions, mixed
 * fractions, roots and powers. The tests cover exact Fraction results, where the sign of a mixed
 * number goes, how powers bind and compose, roots as fractional exponents, brackets and implicit
 * multiplication, name lookup, error cells, the round trip through getText, and TrigFunction's
 * exact values at the usual angles.
 */
package math.expr;

import static math.expr.LabelFormatter.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ExpressionParserTest {

    private static Cell parse(String... tokens) {
        return new ExpressionParser(tokens).parse();
    }

    @Test
    public void typedNumbersAreExactWithEitherSeparator() {
        // A comma and a dot both give exactly 5/2.
        for (String typed : new String[]{"2,5", "2.5"}) {
            Cell cell = parse(typed);
            assertEquals(new Fraction(5, 2), ((ExactNumber) cell).getFraction());
        }
        assertEquals(new Fraction(3, 4), ((ExactNumber) parse(FRACTION, NUMERATOR_START, "3", NUMERATOR_END,
                DENOMINATOR_START, "4", DENOMINATOR_END, FRACTION_CLOSE)).getFraction());
    }

    @Test
    public void mixedFractionTakesTheSignOfItsWholePart() {
        // The minus applies to the whole mixed number, so −2 1/2 = −2.5.
        assertEquals(-2.5, parse("-", "2", MIXED_FRACTION, NUMERATOR_START, "1", NUMERATOR_END,
                DENOMINATOR_START, "2", DENOMINATOR_END, FRACTION_CLOSE).getValue(), 1e-12);
        assertEquals(2.5, parse("2", MIXED_FRACTION, NUMERATOR_START, "1", NUMERATOR_END,
                DENOMINATOR_START, "2", DENOMINATOR_END, FRACTION_CLOSE).getValue(), 1e-12);
    }

    @Test
    public void powersBindToTheNumberAndCompose() {
        // The power binds tighter than the leading minus: −(1²) = −1 and −(3²) = −9.
        assertEquals(-1.0, parse("-", "1", POWER, "2", EXPONENT_END).getValue(), 1e-12);
        assertEquals(-9.0, parse("-", "3", POWER, "2", EXPONENT_END).getValue(), 1e-12);
        // √3 is 3 to the 1/2; ^4 then makes the exponent 2.
        assertEquals(9.0, parse(ROOT_START, "3", ROOT_END, POWER, "4", EXPONENT_END).getValue(), 1e-12);
        // The exponents 1/2 and "0,5" both give 4 to the power one half, which is 2.
        assertEquals(2.0, parse("4", POWER, FRACTION, NUMERATOR_START, "1", NUMERATOR_END,
                DENOMINATOR_START, "2", DENOMINATOR_END, EXPONENT_END).getValue(), 1e-12);
        assertEquals(2.0, parse("4", POWER, "0,5", EXPONENT_END).getValue(), 1e-12);
        // The exponent goes to the root under the minus, and to a root or fraction after a negative
        // number.
        assertEquals(-4.0, parse("-", ROOT_START, "4", ROOT_END, POWER, "2", EXPONENT_END).getValue(), 1e-12);
        // −2 + (√(√2 + 1))² = −2 + √2 + 1 = √2 − 1.
        assertEquals(Math.sqrt(2) - 1, parse("-", "2", "+", ROOT_START, ROOT_START, "2", ROOT_END, "+", "1", ROOT_END,
                POWER, "2", EXPONENT_END).getValue(), 1e-12);
        // −2 + (√2/2)² = −2 + 0.5 = −1.5.
        assertEquals(-1.5, parse("-", "2", "+", FRACTION, NUMERATOR_START, ROOT_START, "2", ROOT_END, NUMERATOR_END,
                DENOMINATOR_START, "2", DENOMINATOR_END, FRACTION_CLOSE, POWER, "2", EXPONENT_END).getValue(), 1e-12);
    }

    @Test
    public void rootsAreExponentsOneOverTheirIndex() {
        Cell square = parse(ROOT_START, "2", ROOT_END);
        assertEquals(Math.sqrt(2), square.getValue(), 1e-12);
        // The exponent is exactly 0.5, so it is compared with zero tolerance.
        assertEquals(0.5, square.getExponent().toDouble(), 0);
        // The cube root of 8 is 2.
        assertEquals(2.0, parse(ROOT_START, ROOT_INDEX, "3", ROOT_INDEX_END, "8", ROOT_END).getValue(), 1e-12);
    }

    @Test
    public void bracketsGroupAndAdjacentOperandsMultiply() {
        // Multiplication comes first, so 1 + 2·3 = 7.
        assertEquals(7.0, parse("1", "+", "2", "*", "3").getValue(), 1e-12);
        assertEquals(9.0, parse("(", "1", "+", "2", ")", "*", "3").getValue(), 1e-12);
        // (1/3 + 1/6)·3 = 1/2·3, which stays the exact fraction 3/2.
        Cell sum = parse("(", FRACTION, NUMERATOR_START, "1", NUMERATOR_END, DENOMINATOR_START, "3", DENOMINATOR_END, FRACTION_CLOSE,
                "+", FRACTION, NUMERATOR_START, "1", NUMERATOR_END, DENOMINATOR_START, "6", DENOMINATOR_END, FRACTION_CLOSE, ")", "*", "3");
        assertEquals(new Fraction(3, 2), ((ExactNumber) sum).getFraction());
        // The lookup replaces x with the tokens {"3"}, so 2(x + 1) = 2·4 = 8, with the bracket
        // multiplied without a sign.
        ExpressionParser parser = new ExpressionParser(new java.util.ArrayList<>(java.util.Arrays.asList("2", "(", "x", "+", "1", ")")),
                name -> name.equals("x") ? new String[]{"3"} : null);
        assertEquals(8.0, parser.parse().getValue(), 1e-12);
        // A name with no lookup gives NaN.
        assertTrue(Double.isNaN(parse("2", "y").getValue()));
    }

    @Test
    public void badNumberGivesTheErrorCell() {
        // One malformed number anywhere makes the whole result an error cell, whether it sits in a
        // sum, brackets, a fraction part or a cosine's argument.
        Cell cell = parse("2", "+", "1.2.3");
        assertTrue(((ExactNumber) cell).isError());
        assertTrue(((ExactNumber) parse("(", "1,,5", ")")).isError());
        assertTrue(((ExactNumber) parse(FRACTION, NUMERATOR_START, "1,,5", NUMERATOR_END,
                DENOMINATOR_START, "4", DENOMINATOR_END, FRACTION_CLOSE)).isError());
        assertTrue(((ExactNumber) parse(FRACTION, NUMERATOR_START, "1", NUMERATOR_END,
                DENOMINATOR_START, "1,,5", DENOMINATOR_END, FRACTION_CLOSE)).isError());
        assertTrue(((ExactNumber) parse(COS, "(", "1,,5", ")")).isError());
    }

    @Test
    public void cellTextParsesBack() {
        Cell cell = parse("-", "2", MIXED_FRACTION, NUMERATOR_START, "1", NUMERATOR_END,
                DENOMINATOR_START, "3", DENOMINATOR_END, FRACTION_CLOSE);
        // The tokens from getText must parse back to the same value.
        assertEquals(cell.getValue(), parse(cell.getText()).getValue(), 1e-12);
    }

    @Test
    public void trigFunctionsAreExactAtTheUsualAngles() {
        // sin 150 simplifies to the exact fraction 1/2, and tg 60 to √3. For tg 90 and sin 10,
        // simplify gives null.
        Cell half = new TrigFunction(TrigFunction.Kind.Sin, TrigFunction.toOperand(new ExactNumber(150L))).simplify();
        assertEquals(new Fraction(1, 2), ((ExactNumber) half).getFraction());
        Cell root = new TrigFunction(TrigFunction.Kind.Tg, TrigFunction.toOperand(new ExactNumber(60L))).simplify();
        assertEquals(Math.sqrt(3), root.getValue(), 1e-12);
        assertEquals("√3", String.join("", LabelFormatter.format(calc.core.DisplayType.Plain, root.getText())));
        assertNull(new TrigFunction(TrigFunction.Kind.Tg, TrigFunction.toOperand(new ExactNumber(90L))).simplify());
        assertNull(new TrigFunction(TrigFunction.Kind.Sin, TrigFunction.toOperand(new ExactNumber(10L))).simplify());
        // Angles are in degrees: 2 − cos 60 = 2 − 0.5 = 1.5.
        assertEquals(1.5, parse("2", "-", COS, "(", "60", ")").getValue(), 1e-12);
    }
}
