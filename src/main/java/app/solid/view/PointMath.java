package app.solid.view;

import android.graphics.Point;
import android.graphics.PointF;

public class PointMath {
    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    /**
     * The midpoint in whole pixels, halves rounded toward zero.
     */
    public static Point midpoint(Point a, Point b) {
        return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
    }
}
