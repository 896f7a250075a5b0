package app.geometry;

/**
 * A triangle's labels: the sides, the height on side a and the angles, each angle facing the side
 * of its letter (α facing a). Views read their shown labels, and TriangleSolver its sides and
 * unknowns, by these ordinals.
 */
public enum LabelKind {
    SideA, SideB, SideC, HeightA, Alpha, Beta, Gamma
}
