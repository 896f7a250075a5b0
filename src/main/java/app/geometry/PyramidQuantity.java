package app.geometry;

/**
 * The triangular pyramid's quantities: the highlight of app.geometry.pyramid.PyramidView and,
 * for its cross-section types, its labels, by ordinal.
 */
public enum PyramidQuantity {
    SideLength, BaseHeight, BaseHeightOneThird, BaseHeightTwoThirds, Height, LateralEdge, LateralHeight,
    BasePerimeter, BaseArea, FaceArea, Area, Volume, AreaCrossSection,
    AngleLateralEdgeAndBase, AngleLateralHeightAndBase, AngleBaseAndLateralEdges, AngleLateralEdges
}
