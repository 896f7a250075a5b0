package app.core.figure;

/**
 * What a figure view shows: the type of its helper triangle (a PyramidType ordinal, read by the
 * views that shade one) and which labels it writes, by the ordinal of the view's label enum.
 */
public class FigureAttributes {
    /**
     * Every label shown.
     */
    public static final long ALL_LABELS = -1L;
    private final int typeIndex;
    private final long labels;

    /**
     * @param labels the shown labels: bit n shows the label of ordinal n
     */
    public FigureAttributes(int typeIndex, long labels) {
        this.typeIndex = typeIndex;
        this.labels = labels;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public int getPyramidType() {
        return typeIndex;
    }

    public int index() {
        return typeIndex;
    }

    public boolean isShown(int label) {
        return (labels >>> label & 1) != 0;
    }

    public boolean isSet(int label) {
        return isShown(label);
    }

    public boolean hasLabel(int label) {
        return isShown(label);
    }

    public boolean has(int label) {
        return isShown(label);
    }
}
