package app.geometry;

/**
 * The rhombus' quantities: its labels and the highlight of RhombusTriangleView, by ordinal.
 */
public enum TriangleProperty {
    Side, Height, Diagonal1, Diagonal2, Alpha, Beta
}
