package shared.core;

/**
 * The school subject of a build.
 */
public enum Subject {
    Geometry
}
