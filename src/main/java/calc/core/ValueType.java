package calc.core;

/**
 * Kinds of values a document can ask for; a document in constant mode asks for constants.
 */
public enum ValueType {
    Constant
}
