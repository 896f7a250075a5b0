package calc.core;

/**
 * What kind of quantity a cell holds.
 */
public enum CellStatus {
    Undefined, Side, Area, Angle
}
