package app.geometry;

/**
 * The parallelogram's quantities, in the order of ParallelogramHints.createLabels: its labels and
 * the highlight of triangle.view.TriangleView, by ordinal.
 */
public enum ParallelogramQuantity {
    SideA, SideB, HeightA, HeightB, Area, Perimeter, Diagonal1, Diagonal2, Alpha, Beta, Gamma
}
