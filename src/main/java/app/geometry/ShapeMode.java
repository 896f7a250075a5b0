package app.geometry;

/**
 * The regular tetrahedron's highlight in SolidOverlayView, by ordinal.
 */
public enum ShapeMode {
    SideLength, Height, FaceHeight, BasePerimeter, FaceArea, Area, Volume,
    Inradius, InsphereVolume, Circumradius, CircumsphereVolume
}
