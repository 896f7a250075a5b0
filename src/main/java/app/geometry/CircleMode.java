package app.geometry;

/**
 * The circle's highlight in CircleView, by ordinal.
 */
public enum CircleMode {
    Perimeter
}
