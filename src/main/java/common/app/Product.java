package common.app;

/**
 * The products of the app. An ordinal is also the menu category of the product's section.
 */
public enum Product {
    All,
    GeometrySolver,
    EquationsAndInequations,
    Sequences,
    LinearFunction,
    QuadraticFunction,
    CircleEquation,
    Equations,
    AnalyticGeometry,
    Algebra,
    Unit,
    Sale,
    Ads
}
