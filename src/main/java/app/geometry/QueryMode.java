package app.geometry;

/**
 * The square pyramid's highlight in app.ui.pyramid2.PyramidView, by ordinal.
 */
public enum QueryMode {
    SideLength, BaseDiagonal, Height, LateralEdge, LateralHeight,
    BasePerimeter, BaseArea, FaceArea, Area, Volume, AreaCrossSection, AreaCrossSectionByEdges,
    AngleApex, AngleCrossSection, AngleBaseAndLateralEdges, AngleLateralEdges, AngleLateralEdgeAndBase,
    AngleOppositeLateralEdges
}
