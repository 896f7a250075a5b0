/*
 * Draws a cone-like side view: an isosceles triangle with its apex at the top centre of a padded
 * square, standing on a flat ellipse across its base. onSizeChanged fixes the square, then derives
 * the base, slant sides, base and apex angles, altitudes and several paths from it. drawFigure
 * reuses these values and paths on every draw. The mode set by setMode decides which parts get
 * highlight fills, strokes or tick marks. Label flags chosen at construction decide which letters
 * appear.
 */
package geometry.view.triangle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import calc.core.Dimens;
import geometry.core.figure.FigureAttributes;
import math.expr.ExactNumber;
import math.expr.DoubleFormat;
import geometry.core.math.Trigonometry.TrigFunction;
import math.expr.TrigSolver;
import app.geometry.LabelKind;
import app.geometry.TriangleMode;
import app.solid.view.BaseShapeView;

public class TriangleView extends BaseShapeView {
    float sideLeft;
    float sideRight;
    float height;
    float altitudeLeft;
    float altitudeRight;
    float baseWidth;
    /**
     * Stays 0 until onSizeChanged sets it, so the scaling in the constructor leaves it 0.
     */
    private float halfBase = 0;
    /**
     * Radius in pixels of the angle-marker arcs, 25 dp.
     */
    float handleSize;

    int   viewWidth;
    int   viewHeight;
    /**
     * 40 dp, used to place the β and α/2 labels.
     */
    float labelHeight;
    float angleLeft;
    float angleRight;
    float angleApex;
    private         TriangleMode mode;
    private         Path             bodyPath;
    private         Path             heightPath;
    private         Path             sidePath;
    protected final float            density   = getContext().getResources().getDisplayMetrics().density;
    protected       Rect             bounds;
    protected       RectF            arcBounds;
    private final boolean showSideA;
    private final boolean showHeightA;
    private final boolean showSideB;
    private final boolean showAlpha;
    private final boolean showBeta;


    public TriangleView(Context context, FigureAttributes attributes) {
        super(context, attributes);
        halfBase *= density;
        bounds = new Rect();
        arcBounds = new RectF();
        showSideA = attributes.isShown(LabelKind.SideA.ordinal());
        showHeightA = attributes.isShown(LabelKind.HeightA.ordinal());
        showSideB = attributes.isShown(LabelKind.SideB.ordinal());
        showAlpha = attributes.isShown(LabelKind.Alpha.ordinal());
        showBeta = attributes.isShown(LabelKind.Beta.ordinal());
    }

    private void drawFigure(Canvas canvas) {
        // heightPath is open, but filling closes it: this shades the right half of the triangle,
        // between the height and the right side.
        canvas.drawPath(heightPath, fillPaint);
        // Ellipse as wide as the base and 40 dp tall, centred on the base line.
        arcBounds.set(bounds.left, bounds.bottom - 20 * density, bounds.right, bounds.bottom + 20 * density);
        canvas.drawOval(arcBounds, linePaint);
        canvas.drawPath(sidePath, linePaint);

        // The Radius, Height and Diameter modes are not handled here; they add their own marks
        // further down.
        if (mode == TriangleMode.AreaCrossSection) {
            canvas.drawPath(bodyPath, highlightFillPaint);
            canvas.drawPath(bodyPath, highlightPaint);
            // The ellipse outline is redrawn so the triangle's highlight fill does not cover it.
            canvas.drawOval(arcBounds, linePaint);
        } else if (mode == TriangleMode.PerimeterBase) {
            canvas.drawOval(arcBounds, highlightPaint);
        } else if (mode == TriangleMode.AreaBase) {
            canvas.drawOval(arcBounds, highlightFillPaint);
            canvas.drawOval(arcBounds, highlightPaint);
        } else if (mode == TriangleMode.Area || mode == TriangleMode.Volume || mode == TriangleMode.AreaLateral) {
            canvas.drawOval(arcBounds, highlightFillPaint);
            canvas.drawPath(bodyPath, highlightFillPaint);
            canvas.drawOval(arcBounds, highlightPaint);
            canvas.drawPath(sidePath, highlightPaint);
        }

        Path path = new Path();
        // Dashed-style half base from the left corner to the centre, since right - halfBase is the
        // base midpoint.
        path.moveTo(bounds.left, bounds.bottom);
        path.lineTo(bounds.right - halfBase, bounds.bottom);
        canvas.drawPath(path, secondaryLinePaint);
        // A square of side 2 * handleSize centred on the right base corner.
        arcBounds.set(bounds.right - handleSize, bounds.bottom - handleSize, bounds.right + handleSize, bounds.bottom + handleSize);

        if (showBeta) {
            // Sweeping angleLeft degrees clockwise from 180 (pointing left) turns up toward the
            // apex, marking the base angle at that corner.
            canvas.drawArc(arcBounds, 180, angleLeft, true, markedLinePaint);
            canvas.drawText("β", bounds.right - labelHeight / 3, bounds.bottom - labelHeight / 6, angleLabelPaint);
        } else {
            canvas.drawArc(arcBounds, 180, angleLeft, true, secondaryLinePaint);
        }

        // Same-size square, now centred on the apex.
        arcBounds.set(bounds.left + halfBase - handleSize, bounds.top - handleSize,
                bounds.left + halfBase + handleSize, bounds.top + handleSize);

        if (showAlpha) {
            // The arc from 90 - apex/2 to 90 degrees spans from the right side down to the
            // vertical height, which is half the apex angle. Example: apex 60 gives 60 to 90. It
            // is drawn without the centre.
            canvas.drawArc(arcBounds, 90 - angleApex / 2, angleApex / 2, false, markedLinePaint);

            // "α/2" is drawn as a letter, a fraction bar and a digit
            canvas.drawText("α", bounds.left + halfBase + density * 10, bounds.top + labelHeight / 2 + 15 * density, angleLabelPaint);
            canvas.drawText("_", bounds.left + halfBase + density * 10, bounds.top + labelHeight / 2 + 17 * density, angleLabelPaint);
            canvas.drawText("2", bounds.left + halfBase + density * 10, bounds.top + labelHeight / 2 + 30 * density, angleLabelPaint);
        } else {
            canvas.drawArc(arcBounds, 90 - angleApex / 2, angleApex / 2, false, secondaryLinePaint);
        }
        Path heightLine = new Path();
        heightLine.moveTo(bounds.left + halfBase, bounds.bottom);
        heightLine.lineTo(bounds.left + halfBase, bounds.top);

        arcBounds.set(bounds.left + halfBase - handleSize / 2, bounds.bottom - handleSize / 2,
                bounds.left + halfBase + handleSize / 2, bounds.bottom + handleSize / 2);
        Path radiusLine = new Path();
        // baseWidth / 2 equals halfBase, so this runs from the base centre to the right corner.
        radiusLine.moveTo(bounds.left + baseWidth / 2, bounds.bottom);
        radiusLine.lineTo(bounds.right, bounds.bottom);

        if (mode == TriangleMode.Radius) {
            canvas.drawPath(radiusLine, highlightPaint);
            // The end ticks are 5 raw pixels above and below the base, not scaled by density.
            canvas.drawLine(bounds.right, bounds.bottom - 5, bounds.right, bounds.bottom + 5, highlightPaint);
            canvas.drawLine(bounds.right - baseWidth / 2, bounds.bottom - 5, bounds.right - baseWidth / 2, bounds.bottom + 5, highlightPaint);
        }

        // Stroked after the Radius highlight so the marked line lies on top of it.
        canvas.drawPath(radiusLine, markedLinePaint);
        if (showSideA) {
            canvas.drawTextOnPath("r", radiusLine, 0, 10 * density, labelPaint);
        }

        Path left = new Path();
        // Runs from the apex to the right base corner and is always stroked with the highlight
        // paint.
        left.moveTo(bounds.left + halfBase, bounds.top);
        left.lineTo(bounds.right, bounds.bottom);

        if (showSideB) {
            canvas.drawTextOnPath("l", left, 0, -5 * density, labelPaint);
        }

        canvas.drawPath(left, highlightPaint);

        canvas.drawPath(heightLine, markedLinePaint);
        if (showHeightA) {
            canvas.drawTextOnPath("h", heightLine, -20 * density, -5 * density, labelPaint);
        }

        // Ticks across the top and the foot of the height.
        if (mode == TriangleMode.Height) {
            canvas.drawLine(bounds.left + halfBase - 5, bounds.top, bounds.left + halfBase + 5, bounds.top, highlightPaint);
            canvas.drawLine(bounds.left + halfBase - 5, bounds.bottom, bounds.left + halfBase + 5, bounds.bottom, highlightPaint);
        }

        if (mode == TriangleMode.Diameter) {
            // Reuses the variable for the full base line, with ticks at both corners and a "d"
            // label above it.
            left = new Path();
            left.moveTo(bounds.left, bounds.bottom);
            left.lineTo(bounds.right, bounds.bottom);
            canvas.drawLine(bounds.left, bounds.bottom - 5, bounds.left, bounds.bottom + 5, highlightPaint);
            canvas.drawLine(bounds.right, bounds.bottom - 5, bounds.right, bounds.bottom + 5, highlightPaint);
            canvas.drawPath(left, markedLinePaint);
            canvas.drawTextOnPath("d", left, 0, -5 * density, labelPaint);
        }
        left.reset();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFigure(canvas);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        viewWidth = getWidth();
        // 10 dp at the bottom is kept free, presumably so the ellipse, which reaches 20 dp below
        // the base, is not cut off as much.
        viewHeight = getHeight() - Dimens.dp(10);

        int size = Math.min(viewWidth, viewHeight);
        // A local padding of three times framePadding, used for this layout.
        int padding = framePadding * 3;


        handleSize = 25 * density;
        double margin = padding - Dimens.dp(5);
        labelHeight = 40 * density;
        // The left edge is inset 5 dp less than the padding and the right edge 5 dp less too, and
        // the top is raised 10 dp. (viewWidth - size) / 2 uses integer division before the margin
        // is added.
        bounds.set((int) ((viewWidth - size) / 2 + margin), (int) ((viewHeight - size) / 2 + padding - density * 10)
                , (viewWidth - size) / 2 + size - padding + Dimens.dp(5), (viewHeight - size) / 2 + size - padding);
        arcBounds.set(bounds.left - handleSize / 2, bounds.bottom - handleSize / 2, bounds.left + handleSize / 2, bounds.bottom + handleSize / 2);

        baseWidth = bounds.right - bounds.left;
        // Putting the apex over the base centre makes the triangle isosceles, so sideLeft equals
        // sideRight.
        halfBase = baseWidth / 2;

        height = bounds.bottom - bounds.top;
        // Slant side by Pythagoras. Example: base 260 and height 260 give halfBase 130 and a side
        // of about 290.7.
        sideLeft = (float) Math.sqrt(halfBase * halfBase + (bounds.bottom - bounds.top) * (bounds.bottom - bounds.top));
        sideRight = (float) Math.sqrt((baseWidth - halfBase) * (baseWidth - halfBase) + (bounds.bottom - bounds.top) * (bounds.bottom - bounds.top));

        // Inverse sine of height over slant side, used as degrees by drawArc and the 180
        // subtraction. The example gives 260 / 290.7 ≈ 0.894, so about 63.4 degrees at each base
        // corner and 53.1 at the apex.
        angleRight = (float) DoubleFormat.inverse(TrigFunction.Sin, height / sideLeft);
        angleLeft = (float) DoubleFormat.inverse(TrigFunction.Sin, height / sideRight);
        angleApex = 180 - angleLeft - angleRight;

        // Each altitude onto a slanted side is twice the area over that side. In the example the
        // area is 33800 and the altitude about 232.5.
        float area = baseWidth * height / 2;
        altitudeLeft = area * 2 / sideLeft;
        altitudeRight = area * 2 / sideRight;

        // feet of the altitudes on the slanted sides
        float ay = (float) Math.sqrt(sideLeft * sideLeft - altitudeRight * altitudeRight);
        float x = sideRight - ay;

        double ix = TrigSolver.solve(ExactNumber.convert(x), ExactNumber.convert(angleLeft), TrigFunction.Sin).getValue();
        double iy = TrigSolver.solve(ExactNumber.convert(x), ExactNumber.convert(angleLeft), TrigFunction.Cos).getValue();
        // The point lies iy to the left of the right base corner and ix above the base.
        PointF altPointLeft = new PointF((float) (bounds.right - iy), (float) (bounds.bottom - ix));

        // The same steps mirrored, using the other side and angle, measured from the left base
        // corner.
        x = (float) Math.sqrt(sideRight * sideRight - altitudeLeft * altitudeLeft);

        x = sideLeft - x;
        ix = TrigSolver.solve(ExactNumber.convert(x), ExactNumber.convert(angleRight), TrigFunction.Sin).getValue();
        iy = TrigSolver.solve(ExactNumber.convert(x), ExactNumber.convert(angleRight), TrigFunction.Cos).getValue();
        PointF altPointRight = new PointF((float) (bounds.left + iy), (float) (bounds.bottom - ix));

        bodyPath = new Path();
        bodyPath.moveTo(bounds.left + halfBase, bounds.top);
        bodyPath.lineTo(bounds.right, bounds.bottom);
        bodyPath.lineTo(bounds.left, bounds.bottom);
        bodyPath.close();

        // The two slanted sides only, left open so the base is not stroked.
        sidePath = new Path();
        sidePath.moveTo(bounds.left, bounds.bottom);
        sidePath.lineTo(bounds.left + halfBase, bounds.top);
        sidePath.lineTo(bounds.right, bounds.bottom);

        heightPath = new Path();
        heightPath.moveTo(bounds.left + halfBase, bounds.bottom);
        heightPath.lineTo(bounds.left + halfBase, bounds.top);
        heightPath.lineTo(bounds.right, bounds.bottom);
    }

    @Override
    public void setMode(int modeIndex) {
        // modeIndex must be a valid ordinal of TriangleMode, or the array lookup throws.
        // invalidate schedules a redraw.
        mode = TriangleMode.values()[modeIndex];
        invalidate();
    }
}
