package app.geometry;

/**
 * The hexagonal pyramid's highlight in PyramidFigureView, by ordinal.
 */
public enum FigureType {
    SideLength, BaseDiagonal, BaseSpan, Height, LateralEdge, LateralHeight,
    BaseArea, FaceArea, Area, Volume, AreaCrossSection, AreaCrossSectionByEdges,
    AngleApex, AngleCrossSection, AngleBaseAndLateralEdges, AngleLateralEdges, AngleLateralEdgeAndBase,
    AngleOppositeLateralEdges
}
