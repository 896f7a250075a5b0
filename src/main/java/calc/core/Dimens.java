package calc.core;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * Sizes in dp and the figure views' kinds of paint: line, hidden line, fill, highlight line and
 * fill, label text and angle text, readable on a white background.
 */
public class Dimens {
    private static float density = 1;

    /**
     * Reads the screen density that dp sizes are turned into pixels with.
     */
    public static void init() {
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * A size in dp as whole pixels, e.g. 40 dp at density 2.625 gives 105.
     */
    public static int dp(float dp) {
        return Math.round(dp * density);
    }

    public static int scale(float dp) {
        return dp(dp);
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    /**
     * A visible line or edge.
     */
    public static Paint outlinePaint() {
        return stroke(Color.rgb(33, 33, 33), 2);
    }

    public static Paint edgePaint() {
        return outlinePaint();
    }

    /**
     * A hidden edge or a helper line: grey and dashed.
     */
    public static Paint dimensionPaint() {
        Paint paint = stroke(Color.rgb(117, 117, 117), 1.5f);
        paint.setPathEffect(new DashPathEffect(new float[]{dp(6), dp(4)}, 0));
        return paint;
    }

    /**
     * A light blue shade, for faces and helper triangles; a line drawn with it is a broad band.
     */
    public static Paint fillPaint() {
        Paint paint = stroke(Color.argb(90, 33, 150, 243), 6);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * The highlighted line: thick and orange, wider than a plain line drawn over it.
     */
    public static Paint highlightPaint() {
        return stroke(Color.rgb(230, 81, 0), 4);
    }

    public static Paint measurePaint() {
        return highlightPaint();
    }

    /**
     * The highlighted area: a see-through orange.
     */
    public static Paint highlightFillPaint() {
        Paint paint = highlightPaint();
        paint.setColor(Color.argb(110, 255, 152, 0));
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public static Paint labelPaint() {
        return text(Color.rgb(33, 33, 33), 15);
    }

    public static Paint angleTextPaint() {
        return text(Color.rgb(21, 101, 192), 14);
    }

    private static Paint stroke(int color, float widthDp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(widthDp * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    private static Paint text(int color, float sizeDp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(sizeDp * density);
        return paint;
    }
}
