package app.geometry;

/**
 * The ids of the geometry section's items: the sale item, the triangle and one per figure view.
 */
public enum SaleType {
    Sale, Triangle, Parallelogram, Rhombus, Circle, Cone, RegularTetrahedron,
    TriangularPyramid, SquarePyramid, HexagonalPyramid
}
