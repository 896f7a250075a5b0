package app.geometry;

/**
 * Drawing options of SolidOverlayView, which draws with none yet (pass null).
 */
public enum DrawOptions {
}
