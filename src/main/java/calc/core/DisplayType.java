package calc.core;

/**
 * How labels are shown: Plain turns formula markers into text, Tranparent shows them as they are.
 */
public enum DisplayType {
    Plain, Tranparent
}
