/*
 * Draws a circle in a square centred in the view. Inside it are a radius, a right-angle wedge in
 * the lower-right quarter, a filled triangle that is half of that wedge, and a 45-degree pie slice
 * at the centre, with optional letter labels. onSizeChanged computes the square and builds every
 * path, and onDraw only replays them, so a size change must come before the first draw. setMode
 * picks whether the rim is highlighted. The four label flags are fixed at construction.
 */
package geometry.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import calc.core.Dimens;
import geometry.core.figure.FigureAttributes;
import app.geometry.CircleMode;
import app.geometry.LabelKind;
import app.solid.view.BaseShapeView;

public class CircleView extends BaseShapeView {
    private final boolean            showSideB;
    private final boolean            showHeightA;
    private final boolean            showSideA;
    private final boolean            showAlpha;
    /**
     * Pixels per dp, used to scale the arc radius and the label offsets.
     */
    protected final float            density = getContext().getResources().getDisplayMetrics().density;
    protected       Rect             bounds;
    protected       RectF            arcBounds;
    private         Path             radiusPath;
    private         Path             horizontalPath;
    private         Path             wedgePath;
    private         Path             outlinePath;
    private         Path             chordPath;
    /**
     * Half the padded square's width in pixels, rounded down by integer division.
     */
    private         int              radius;
    private         Path             diagonalPath;
    private         CircleMode mode;
    private         int              arcRadius;

    public CircleView(Context context, FigureAttributes attributes) {
        super(context, attributes);
        showSideB = attributes.isShown(LabelKind.SideB.ordinal());
        showHeightA = attributes.isShown(LabelKind.HeightA.ordinal());
        showSideA = attributes.isShown(LabelKind.SideA.ordinal());
        showAlpha = attributes.isShown(LabelKind.Alpha.ordinal());
        bounds = new Rect();
        arcBounds = new RectF();
    }

    private void drawFigure(Canvas canvas) {
        canvas.drawCircle(bounds.left + radius, bounds.top + radius, radius, linePaint);
        // In Perimeter mode the rim is stroked a second time with the highlight paint over the
        // plain outline.
        if (mode == CircleMode.Perimeter) {
            canvas.drawCircle(bounds.left + radius, bounds.top + radius, radius, highlightPaint);
        } else {
            canvas.drawCircle(bounds.left + radius, bounds.top + radius, radius, linePaint);
        }

        canvas.drawPoint(bounds.left + radius, bounds.top + radius, linePaint);
        canvas.drawPath(radiusPath, linePaint);
        canvas.drawPath(wedgePath, linePaint);
        // The fill goes down first so the highlighted stroke stays visible on its edges.
        canvas.drawPath(outlinePath, fillPaint);
        canvas.drawPath(outlinePath, highlightPaint);

        // A square of side 2 * arcRadius centred on the circle's centre, for example 80 px wide at
        // density 2.
        arcBounds.set(bounds.left + radius - arcRadius, bounds.top + radius - arcRadius, bounds.left + radius + arcRadius, bounds.top + radius + arcRadius);
        if (showAlpha) {
            // Canvas angles run clockwise from the positive x-axis, so the 0 to 45 degree slice
            // runs from the radius down to the chord. useCenter makes it a pie slice.
            canvas.drawArc(arcBounds, 0, 45, true, highlightPaint);
            // "α/2" is drawn as a letter, a fraction bar and a digit
            canvas.drawText("α", bounds.left + radius + arcRadius / 3, bounds.top + radius + arcRadius / 2 - Dimens.dp(28), angleLabelPaint);
            canvas.drawText("_", bounds.left + radius + arcRadius / 3, bounds.top + radius + arcRadius / 2 - Dimens.dp(26), angleLabelPaint);
            canvas.drawText("2", bounds.left + radius + arcRadius / 3, bounds.top + radius + arcRadius / 2 - Dimens.dp(14), angleLabelPaint);
        } else {
            canvas.drawArc(arcBounds, 0, 45, true, linePaint);
        }

        if (showSideB) {
            // A negative vertical offset lifts the letter 5 dp above the radius line.
            canvas.drawTextOnPath("r", radiusPath, 0, -5 * density, labelPaint);
        }
        if (showHeightA) {
            canvas.drawTextOnPath("a", chordPath, Dimens.dp(5), Dimens.dp(10), labelPaint);
        }
        if (showSideA) {
            // "c/2" is drawn as a letter, a fraction bar and a digit
            canvas.drawTextOnPath("c", diagonalPath, Dimens.dp(15), Dimens.dp(-16), labelPaint);
            canvas.drawTextOnPath("_", diagonalPath, Dimens.dp(15), Dimens.dp(-14), labelPaint);
            canvas.drawTextOnPath("2", diagonalPath, Dimens.dp(15), Dimens.dp(-3), labelPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFigure(canvas);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        int width = getWidth();
        int height = getHeight();

        // The square side is the shorter view dimension. Example: 400 x 300 with padding 20 gives
        // size 300, bounds (70, 20, 330, 280) and radius 130.
        int size = Math.min(width, height);

        arcRadius = (int) (20 * density);
        bounds.set((width - size) / 2 + padding, (height - size) / 2 + padding, (width - size) / 2 + size - padding, (height - size) / 2 + size - padding);
        radius = (bounds.right - bounds.left) / 2;
        radiusPath = new Path();
        radiusPath.moveTo(bounds.left + radius, bounds.top + radius);
        radiusPath.lineTo(bounds.right, bounds.top + radius);
        horizontalPath = new Path();
        horizontalPath.moveTo(bounds.left, bounds.top + radius);
        horizontalPath.lineTo(bounds.right, bounds.top + radius);
        // Triangle from the centre down to the bottom of the circle and across to its rightmost
        // point, closed back to the centre.
        wedgePath = new Path();
        wedgePath.moveTo(bounds.left + radius, bounds.top + radius);
        wedgePath.lineTo(bounds.left + radius, bounds.bottom);
        wedgePath.lineTo(bounds.right, bounds.top + radius);
        wedgePath.close();

        chordPath = new Path();
        chordPath.moveTo(bounds.left + radius, bounds.top + radius);
        // The end point (centre + r/2, centre + r/2) is the midpoint of the wedge's diagonal, so
        // this segment is the perpendicular from the centre to that diagonal, at 45 degrees.
        chordPath.lineTo(bounds.right - radius / 2, bounds.bottom - radius / 2);

        outlinePath = new Path();
        // The centre, the diagonal's midpoint and the rightmost point: the half of the wedge that
        // the 45-degree slice sits in.
        outlinePath.moveTo(bounds.left + radius, bounds.top + radius);
        outlinePath.lineTo(bounds.right - radius / 2, bounds.bottom - radius / 2);
        outlinePath.lineTo(bounds.right, bounds.top + radius);
        outlinePath.close();

        diagonalPath = new Path();
        diagonalPath.moveTo(bounds.left + radius, bounds.bottom);
        diagonalPath.lineTo(bounds.right, bounds.top + radius);
    }

    @Override
    public void setMode(int modeIndex) {
        // modeIndex must be a valid ordinal of CircleMode, or the array lookup throws. invalidate
        // schedules a redraw with the new mode.
        mode = CircleMode.values()[modeIndex];
        invalidate();
    }
}
