/*
 * Draws a slanted rhombus with vertices Q, R (top row) and S, T (bottom row), its two diagonals,
 * and the height dropped from Q to the base ST. It then shades one right triangle chosen by the
 * PyramidType in the attributes. onSizeChanged computes every point, angle and path from the view
 * size and stores them in fields. onDraw reads those fields through drawFigure, which adds the
 * labels and angle arcs allowed by the show flags. drawProperty then outlines the quantity last
 * chosen through onValueChanged.
 */
package app.geometry.rhombus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import calc.core.Dimens;
import app.core.figure.FigureAttributes;
import math.expr.DoubleFormat;
import app.core.math.Trigonometry;
import app.solid.view.BaseShapeView;
import app.geometry.PyramidType;
import app.geometry.TriangleProperty;

public class RhombusTriangleView extends BaseShapeView {

    int viewWidth;
    int viewHeight;
    /**
     * This field initializer runs after super(...) returns, so getContext() is already set; it
     * converts the dp offsets used for text and radii into pixels.
     */
    protected final float density = getContext().getResources().getDisplayMetrics().density;
    /**
     * Set once in the constructor; each flag only enables its label or arc for the shape types
     * tested in drawFigure.
     */
    boolean showSide, showHeight, showDiagonal1, showDiagonal2, showAlpha, showBeta;
    /**
     * One rectangle is shared by every arc, so each drawArc call must be preceded by its own
     * set().
     */
    protected RectF arcBounds;
    float arcRadius;
    private final PyramidType shapeType;
    /**
     * Horizontal shift of the bottom row S,T to the left of the top row Q,R, which slants the
     * rhombus; the foot of the height from Q also lies this far right of S.
     */
    private int pointOffset = Dimens.dp(40);

    //Объект представляющий координаты точек на плоскости (x,y)
    private Point pointQ = new Point(), pointR = new Point(), pointS = new Point(), pointT = new Point();

    /**
     * sideProjection is the vertical gap between the two vertex rows, and as placed also the
     * horizontal length of QR and ST.
     */
    private int sideProjection, angleRadius;

    //Острый угол
    private double acuteAngle;

    //пути для текста
    private Path
            trianglePath, labelPathSideA, labelPathSideB, labelPathHeight1,
            labelPathHeight2, labelPathDiagonal1, labelPathDiagonal2,
            labelPathSideDiagonal1, labelPathSideDiagonal2;
    private Path rhombusPath;
    /**
     * Stays null until onValueChanged is first called, and drawProperty draws nothing while it is
     * null.
     */
    private TriangleProperty property;

    public RhombusTriangleView(Context context, FigureAttributes attributes) {
        super(context, attributes);
        // The stored type index is used as an ordinal, so an index outside PyramidType.values()
        // throws here.
        shapeType = PyramidType.values()[attributes.getTypeIndex()];
        showSide = attributes.isShown(TriangleProperty.Side.ordinal());
        showHeight = attributes.isShown(TriangleProperty.Height.ordinal());
        showDiagonal1 = attributes.isShown(TriangleProperty.Diagonal1.ordinal());
        showDiagonal2 = attributes.isShown(TriangleProperty.Diagonal2.ordinal());
        showAlpha = attributes.isShown(TriangleProperty.Alpha.ordinal());
        showBeta = attributes.isShown(TriangleProperty.Beta.ordinal());
        arcBounds = new RectF();
    }

    /**
     * Отрисовка
     * @param canvas Canvas
     */
    private void drawFigure(Canvas canvas) {

        // Right-angle mark at the foot F = (S.x + pointOffset, S.y) directly below Q; the sweep
        // from 270 to 360 covers the quadrant between the height going up and the base going
        // right, with a dot a third of the radius inside.
        arcBounds.set(pointS.x + pointOffset - arcRadius, pointS.y - arcRadius, pointS.x + pointOffset + arcRadius, pointS.y + arcRadius);
        canvas.drawArc(arcBounds, 270, 90, true, linePaint);
        canvas.drawPoint(pointS.x + pointOffset + (arcRadius / 3), pointS.y - (arcRadius / 3), linePaint);

        canvas.drawPath(rhombusPath, linePaint);
        canvas.drawPath(trianglePath, fillPaint);
        canvas.drawPath(trianglePath, strokePaint);
        // These are diagonal SR, diagonal QT, and then the height from Q down to F.
        canvas.drawLine(pointS.x, pointS.y, pointR.x, pointR.y, linePaint);
        canvas.drawLine(pointQ.x, pointQ.y, pointT.x, pointT.y, linePaint);
        canvas.drawLine(pointQ.x, pointQ.y, pointS.x + pointOffset, pointS.y, linePaint);

        //сторона а
        if (showSide && shapeType == PyramidType.RhombusRightTriangleHeightAndSide)
            canvas.drawTextOnPath("a", labelPathSideA, 0, density * -5, labelPaint);
        // Side a is labelled on SQ or on ST, whichever is the side of the shaded triangle for this
        // type.
        if (showSide && shapeType == PyramidType.RhombusRightTriangleSideAndDiagonals)
        canvas.drawTextOnPath("a", labelPathSideB, 0, density * -5, labelPaint);
        //высота
        if (showHeight && shapeType != PyramidType.RhombusRightTriangleHeightAndDiagonal1)
            canvas.drawTextOnPath("h", labelPathHeight1, 0, density * -5, labelPaint);
        // For HeightAndDiagonal1 the triangle's height stands under R, so the label moves to the
        // vertical at R.x.
        if (showHeight && shapeType == PyramidType.RhombusRightTriangleHeightAndDiagonal1)
            canvas.drawTextOnPath("h", labelPathHeight2, 0, density * -5, labelPaint);
        //диагональ 1
        if (showDiagonal1 && shapeType == PyramidType.RhombusRightTriangleHeightAndDiagonal1)
            canvas.drawTextOnPath("d\u2081", labelPathDiagonal1, 0, density * -7, labelPaint);
        //диагональ 2
        if (showDiagonal2 && shapeType == PyramidType.RhombusRightTriangleHeightAndDiagonal2)
            canvas.drawTextOnPath("d\u2082", labelPathDiagonal2, 0, density * -7, labelPaint);
        //диагональ 1
        if (showDiagonal1 && shapeType == PyramidType.RhombusRightTriangleSideAndDiagonals) {
            // Three strings stacked at offsets of -18, -15 and -3 dp form the fraction d₁ over 2,
            // because this triangle's leg runs only from S to the centre.
            canvas.drawTextOnPath("d\u2081", labelPathSideDiagonal1, 20 * density, -18 * density, labelPaint);
            canvas.drawTextOnPath("_", labelPathSideDiagonal1, 20 * density, -15 * density, labelPaint);
            canvas.drawTextOnPath("2", labelPathSideDiagonal1, 20 * density, -3 * density, labelPaint);
        }
        //диагональ 2
        if (showDiagonal2 && shapeType == PyramidType.RhombusRightTriangleSideAndDiagonals) {
            canvas.drawTextOnPath("d\u2082", labelPathSideDiagonal2, 0, -18 * density, labelPaint);
            canvas.drawTextOnPath("_", labelPathSideDiagonal2, 0, -15 * density, labelPaint);
            canvas.drawTextOnPath("2", labelPathSideDiagonal2, 0, -3 * density, labelPaint);
        }
        //угол α
        if (showAlpha && shapeType == PyramidType.RhombusRightTriangleHeightAndSide) {
            arcBounds.set(pointS.x - angleRadius, pointS.y - angleRadius, pointS.x + angleRadius, pointS.y + angleRadius);
            // drawArc angles grow clockwise from +x, so starting at 360 − α and sweeping α spans
            // from side SQ down to base ST; for α = 60 that is 300° to 360°.
            canvas.drawArc(arcBounds, 360 - (float) acuteAngle, (float) acuteAngle, true, arcPaint);
            canvas.drawText("\u03b1", pointS.x + angleRadius / 2, pointS.y - angleRadius / 3, angleTextPaint);
        }
        if (showAlpha) {
            if (shapeType == PyramidType.RhombusRightTriangleSideAndDiagonals || shapeType == PyramidType.RhombusRightTriangleHeightAndDiagonal1) {
                arcBounds.set(pointS.x - angleRadius, pointS.y - angleRadius, pointS.x + angleRadius, pointS.y + angleRadius);
                // A rhombus diagonal bisects the angle at S, so this wedge between the base and SR
                // is α/2; for α = 60 it spans 330° to 360°.
                canvas.drawArc(arcBounds, 360 - (float) acuteAngle / 2, (float) acuteAngle / 2, true, arcPaint);
                canvas.drawText("\u03b1", pointS.x - angleRadius / 2, pointS.y - angleRadius / 4, angleTextPaint);
                canvas.drawText("_", pointS.x - angleRadius / 2, pointS.y - angleRadius / 4 + 2 * density, angleTextPaint);
                canvas.drawText("2", pointS.x - angleRadius / 2, pointS.y - angleRadius / 4 + 13 * density, angleTextPaint);
            }
        }
        //угол β
        if (showBeta && shapeType == PyramidType.RhombusRightTriangleHeightAndSide) {
            arcBounds.set(pointT.x - angleRadius, pointT.y - angleRadius, pointT.x + angleRadius, pointT.y + angleRadius);
            // At T, side TS points to 180° and side TR to 360 − α, so a sweep of 180 − α covers
            // the obtuse angle β; for α = 60 it spans 180° to 300°, so β = 120.
            canvas.drawArc(arcBounds, 180, 180 - (float) acuteAngle, true, accentArcPaint);
            canvas.drawText("\u03b2", pointT.x - angleRadius / 2, pointT.y - angleRadius / 3, angleTextPaint);

            arcBounds.set(pointQ.x - angleRadius * 3 / 2, pointQ.y - angleRadius * 3 / 2, pointQ.x + angleRadius * 3 / 2, pointQ.y + angleRadius * 3 / 2);
            // At Q the wedge runs from straight down (90°, the height) to the direction toward S
            // (180 − α), which gives 90 − α; since β = 180 − α, this equals β − 90.
            canvas.drawArc(arcBounds, 90, 90 - (float) acuteAngle, true, arcPaint);
            canvas.drawText("\u03b2 - 90", pointQ.x - angleRadius, pointQ.y + angleRadius / 2, angleTextPaint);

        }
        if (showBeta) {
            // Every type not named here, HeightAndDiagonal1 among them, gets the full β arc
            // without the accent paint.
            if (shapeType != PyramidType.RhombusRightTriangleHeightAndDiagonal2 &&
                    shapeType != PyramidType.RhombusRightTriangleSideAndDiagonals &&
                    shapeType != PyramidType.RhombusRightTriangleHeightAndSide) {
                arcBounds.set(pointT.x - angleRadius, pointT.y - angleRadius, pointT.x + angleRadius, pointT.y + angleRadius);
                canvas.drawArc(arcBounds, 180, 180 - (float) acuteAngle, true, arcPaint);
                canvas.drawText("\u03b2", pointT.x - angleRadius / 2, pointT.y - angleRadius / 3, angleTextPaint);
            }
        }
        if (showBeta) {
            if (shapeType == PyramidType.RhombusRightTriangleHeightAndDiagonal2 || shapeType == PyramidType.RhombusRightTriangleSideAndDiagonals) {
                arcBounds.set(pointT.x - angleRadius, pointT.y - angleRadius, pointT.x + angleRadius, pointT.y + angleRadius);
                // The diagonal TQ bisects β, so the sweep is (180 − α)/2 = 90 − α/2; for α = 60
                // that is 60°.
                canvas.drawArc(arcBounds, 180, (float) (90 - acuteAngle / 2), true, arcPaint);
                canvas.drawText("\u03b2", pointT.x + angleRadius / 2, pointT.y - angleRadius / 4, angleTextPaint);
                canvas.drawText("_", pointT.x + angleRadius / 2, pointT.y - angleRadius / 4 + 2 * density, angleTextPaint);
                canvas.drawText("2", pointT.x + angleRadius / 2, pointT.y - angleRadius / 4 + 13 * density, angleTextPaint);
            }
        }

        //рисуем грань ромба
        canvas.drawPath(rhombusPath, linePaint);
        // Outlines are drawn again after the fills and arcs so the edges stay on top of them.
        canvas.drawPath(trianglePath, strokePaint);
        // The highlight is drawn last so that it covers everything else.
        drawProperty(canvas);
    }

    /**
     * Marks the selected quantity over the figure: side a at the base ST, the height, a diagonal
     * or the wedge of an angle.
     */
    private void drawProperty(Canvas canvas) {
        if (property == null)
            return;
        // The highlight ignores shapeType: Side is always ST, Height always F to Q, and Alpha and
        // Beta the full angles at S and T.
        switch (property) {
            case Side:
                canvas.drawPath(labelPathSideB, highlightPaint);
                break;
            case Height:
                canvas.drawPath(labelPathHeight1, highlightPaint);
                break;
            case Diagonal1:
                canvas.drawLine(pointS.x, pointS.y, pointR.x, pointR.y, highlightPaint);
                break;
            case Diagonal2:
                canvas.drawLine(pointQ.x, pointQ.y, pointT.x, pointT.y, highlightPaint);
                break;
            case Alpha:
                arcBounds.set(pointS.x - angleRadius, pointS.y - angleRadius, pointS.x + angleRadius, pointS.y + angleRadius);
                // This is the same full α wedge as the label arc, filled instead.
                canvas.drawArc(arcBounds, 360 - (float) acuteAngle, (float) acuteAngle, true, highlightFillPaint);
                break;
            case Beta:
                arcBounds.set(pointT.x - angleRadius, pointT.y - angleRadius, pointT.x + angleRadius, pointT.y + angleRadius);
                canvas.drawArc(arcBounds, 180, 180 - (float) acuteAngle, true, highlightFillPaint);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base class draws first, and the figure is drawn over it.
        super.onDraw(canvas);
        drawFigure(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // M is the side of a centred square that the figure fits in.
        int M = Math.min(viewWidth, viewHeight);
        arcRadius = (int) (10 * density);
        angleRadius = (int) (30 * density);
        //сторона ромба a и её проекция по вертикали при сдвиге pointOffset
        int a = M - padding * 2;
        // a is the rhombus side length; the square root is the vertical rise of a side of length a
        // that leans by pointOffset. For example, a = 300 and pointOffset = 120 give √75600 ≈
        // 274.95, truncated to 274. If a is smaller than pointOffset the root is NaN, and the int
        // cast gives 0.
        double exactProjection = Math.sqrt(a * a - pointOffset * pointOffset);
        sideProjection = (int) exactProjection;
        // The sine of the angle at S is rise over side length; the untruncated rise is used so the
        // angle matches a exactly.
        acuteAngle = DoubleFormat.inverse(Trigonometry.TrigFunction.Sin, exactProjection / a);

        // This adds half of the unused height (a − sideProjection) to centre the figure
        // vertically; it also makes QR = M − 2·offset equal to sideProjection.
        int offset = padding + (a - sideProjection) / 2;
        // (viewWidth − M)/2 centres the square horizontally, and + pointOffset/2 shifts every
        // point right by half the slant so the two rows sit centred.
        pointQ.set(offset + (viewWidth - M) / 2 + pointOffset / 2, offset + (viewHeight - M) / 2);
        pointR.set(M + (viewWidth - M) / 2 - offset + pointOffset / 2, offset + (viewHeight - M) / 2);
        pointT.set(M + (viewWidth - M) / 2 - offset - pointOffset + pointOffset / 2, offset + (viewHeight - M) / 2 + sideProjection);
        pointS.set(offset + (viewWidth - M) / 2 - pointOffset + pointOffset / 2, offset + (viewHeight - M) / 2 + sideProjection);


        //грань ромб
        rhombusPath = new Path();
        // The outline follows the order Q, R, T, S around the rhombus.
        rhombusPath.moveTo(pointQ.x, pointQ.y);
        rhombusPath.lineTo(pointR.x, pointR.y);
        rhombusPath.lineTo(pointT.x, pointT.y);
        rhombusPath.lineTo(pointS.x, pointS.y);
        rhombusPath.close();

        //грань треугольник
        trianglePath = new Path();
        // Each type builds its own triangle; a type that matches none of these leaves trianglePath
        // empty.
        if (shapeType == PyramidType.RhombusRightTriangleHeightAndSide) {
            // S, Q, F has its right angle at F, with side SQ as the hypotenuse and the height as a
            // leg.
            trianglePath.moveTo(pointS.x, pointS.y);
            trianglePath.lineTo(pointQ.x, pointQ.y);
            trianglePath.lineTo(pointQ.x, pointS.y);
            trianglePath.close();
        }
        if (shapeType == PyramidType.RhombusRightTriangleHeightAndDiagonal2) {
            // Q, F, T has legs h and FT and the diagonal QT as its hypotenuse.
            trianglePath.moveTo(pointQ.x, pointQ.y);
            trianglePath.lineTo(pointQ.x, pointS.y);
            trianglePath.lineTo(pointT.x, pointT.y);
            trianglePath.close();
        }
        if (shapeType == PyramidType.RhombusRightTriangleHeightAndDiagonal1) {
            // S, R and the point under R on the base line form a triangle with hypotenuse SR and a
            // vertical leg at R.
            trianglePath.moveTo(pointS.x, pointS.y);
            trianglePath.lineTo(pointR.x, pointR.y);
            trianglePath.lineTo(pointR.x, pointT.y);
            trianglePath.close();
        }
        if (shapeType == PyramidType.RhombusRightTriangleSideAndDiagonals) {
            // The middle point is the centre O, the midpoint of SR; the rhombus diagonals meet at
            // right angles there, giving legs d₁/2 and d₂/2 with side ST as hypotenuse.
            trianglePath.moveTo(pointS.x, pointS.y);
            trianglePath.lineTo(pointS.x + (pointR.x - pointS.x) / 2, pointS.y - sideProjection / 2);
            trianglePath.lineTo(pointT.x, pointT.y);
            trianglePath.close();
        }

        //пути для текста
        labelPathSideA = new Path();
        labelPathSideA.moveTo(pointS.x, pointS.y);
        labelPathSideA.lineTo(pointQ.x, pointQ.y);

        labelPathSideB = new Path();
        labelPathSideB.moveTo(pointS.x, pointS.y);
        labelPathSideB.lineTo(pointT.x, pointT.y);

        labelPathHeight1 = new Path();
        labelPathHeight1.moveTo(pointS.x + pointOffset, pointS.y);
        labelPathHeight1.lineTo(pointQ.x, pointQ.y);

        labelPathHeight2 = new Path();
        labelPathHeight2.moveTo(pointR.x, pointS.y);
        labelPathHeight2.lineTo(pointR.x, pointR.y);

        labelPathDiagonal1 = new Path();
        // Each of these label paths covers only one half of a diagonal: O to R for SR, and Q to O
        // for QT.
        labelPathDiagonal1.moveTo(pointS.x + (pointR.x - pointS.x) / 2, pointS.y - sideProjection / 2);
        labelPathDiagonal1.lineTo(pointR.x, pointR.y);

        labelPathDiagonal2 = new Path();
        labelPathDiagonal2.moveTo(pointQ.x, pointQ.y);
        labelPathDiagonal2.lineTo(pointQ.x + (pointT.x - pointQ.x) / 2, pointQ.y + sideProjection / 2);

        // These run from S to O and from O to T, the two half-diagonal legs of the
        // SideAndDiagonals triangle.
        labelPathSideDiagonal1 = new Path();
        labelPathSideDiagonal1.moveTo(pointS.x, pointS.y);
        labelPathSideDiagonal1.lineTo(pointS.x + (pointR.x - pointS.x) / 2, pointS.y - sideProjection / 2);

        labelPathSideDiagonal2 = new Path();
        labelPathSideDiagonal2.moveTo(pointQ.x + (pointT.x - pointQ.x) / 2, pointQ.y + sideProjection / 2);
        labelPathSideDiagonal2.lineTo(pointT.x, pointT.y);

    }

    @Override
    public void onValueChanged(int field) {
        // The field is a TriangleProperty ordinal, so a value out of range throws; invalidate()
        // schedules onDraw so the new highlight appears.
        property = TriangleProperty.values()[field];
        invalidate();
    }
}
