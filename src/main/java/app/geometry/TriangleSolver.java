package app.geometry;

import java.util.ArrayList;

import math.expr.ExactNumber;
import math.expr.Cell;

/**
 * Finds a triangle's angles from its three sides by the law of cosines. Each angle faces the side
 * of its letter (LabelKind.Alpha faces SideA), and the angles come back in the order they were
 * asked for.
 */
public class TriangleSolver {
    private final double[] sides = new double[3];
    private final ArrayList<LabelKind> unknowns = new ArrayList<>();

    /**
     * @param figure the figure solved; only SaleType.Triangle is
     */
    public TriangleSolver(SaleType figure) {
    }

    /**
     * @param side the LabelKind ordinal of SideA, SideB or SideC
     */
    public void setSide(int side, Cell length) {
        sides[side - LabelKind.SideA.ordinal()] = length.getValue();
    }

    /**
     * Asks for an angle: the first one asked for is getAngleFirst, the second getAngleSecond.
     */
    public void setUnknown(LabelKind angle) {
        unknowns.add(angle);
    }

    public Cell getAngleFirst() {
        return angle(unknowns.get(0));
    }

    public Cell getAngleSecond() {
        return angle(unknowns.get(1));
    }

    /**
     * The angle in degrees facing side x of the sides x, y, z: acos((y² + z² - x²) / 2yz).
     */
    private Cell angle(LabelKind kind) {
        int i = kind.ordinal() - LabelKind.Alpha.ordinal();
        double x = sides[i], y = sides[(i + 1) % 3], z = sides[(i + 2) % 3];
        return ExactNumber.convert(Math.toDegrees(Math.acos((y * y + z * z - x * x) / (2 * y * z))));
    }
}
