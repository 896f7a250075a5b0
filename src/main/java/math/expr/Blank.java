package math.expr;

/**
 * An empty placeholder; it has no value.
 */
public class Blank extends Cell {
    @Override
    protected double baseValue() {
        return Double.NaN;
    }

    @Override
    protected String[] baseText() {
        return new String[]{LabelFormatter.PLACEHOLDER};
    }
}
