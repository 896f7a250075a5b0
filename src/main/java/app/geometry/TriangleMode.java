package app.geometry;

/**
 * The cone's highlight in geometry.view.triangle.TriangleView, by ordinal.
 */
public enum TriangleMode {
    Radius, Diameter, Height, PerimeterBase, AreaBase, AreaLateral, Area, Volume, AreaCrossSection
}
