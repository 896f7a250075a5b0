package app.geometry;

/**
 * The helper triangles that the figure views shade, grouped by figure. A view reads its type by
 * ordinal from FigureAttributes and draws plainly for a type of another figure.
 */
public enum PyramidType {
    // parallelogram
    ParallelogramRightTriangleHeightAAndSideBAndAlpha,
    ParallelogramRightTriangleHeightAAndSideBOutside,
    ParallelogramRightTriangleHeightAAndDiagonal1,
    ParallelogramRightTriangleHeightAAndDiagonal2,
    ParallelogramRightTriangleHeightBAndSideAAndAlpha,
    ParallelogramRightTriangleHeightBAndSideAOutside,
    ParallelogramRightTriangleHeightBAndDiagonal1,
    ParallelogramRightTriangleHeightBAndDiagonal2,
    ParallelogramTriangleDiagonal1AndSides,
    ParallelogramTriangleDiagonal2AndSides,
    ParallelogramTriangleDiagonalsAndSideA,
    ParallelogramTriangleDiagonalsAndSideB,
    // rhombus
    RhombusRightTriangleHeightAndSide,
    RhombusRightTriangleHeightAndDiagonal1,
    RhombusRightTriangleHeightAndDiagonal2,
    RhombusRightTriangleSideAndDiagonals,
    // triangular pyramid
    TriangularPyramidFaceIsoscelesHalfTriangle,
    TriangularPyramidCrossSectionOneThirdsRightTriangle,
    TriangularPyramidCrossSectionTwoThirdsRightTriangle,
    // square pyramid
    SquarePyramidFaceIsoscelesHalfTriangle,
    SquarePyramidCrossSectionIsoscelesHalfTriangle,
    SquarePyramidCrossSectionByEdgesIsoscelesHalfTriangle,
    // hexagonal pyramid
    HexagonPyramidFaceIsoscelesHalfTriangle,
    HexagonPyramidCrossSectionIsoscelesHalfTriangle,
    HexagonPyramidCrossSectionByEdgesIsoscelesHalfTriangle
}
