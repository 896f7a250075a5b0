package calc.core.figure;

/**
 * The same attributes as app.core.figure.FigureAttributes, under this package's name.
 */
public class FigureAttributes extends app.core.figure.FigureAttributes {
    public FigureAttributes(int typeIndex, long labels) {
        super(typeIndex, labels);
    }
}
