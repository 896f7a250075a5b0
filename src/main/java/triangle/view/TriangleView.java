/*
 * Draws a parallelogram diagram in which one triangle is filled and labelled according to a
 * problem type, and outlines one selected quantity on top. The constructor fixes the type and
 * which quantities get labels. onSizeChanged turns the view size into four vertices, the angle α,
 * the foot of the second height and every path the drawing needs. onDraw only paints from those
 * fields, so a size pass must come before the first draw. setShapeIndex picks the quantity to
 * emphasise and requests a redraw; until it is called, no quantity is marked.
 */
package triangle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import calc.core.Dimens;
import math.expr.ExactNumber;
import math.expr.DoubleFormat;
import app.core.expr.Trigonometry.TrigFunction;
import math.expr.TrigSolver;
import app.core.figure.FigureAttributes;
import app.geometry.ParallelogramQuantity;
import app.geometry.PyramidType;
import app.solid.view.BaseShapeView;
import app.solid.view.PointMath;

/**
 * Vertices, as onSizeChanged places them: R top-left, S top-right, U bottom-right, T bottom-left.
 * The top edge R–S and the bottom edge T–U are horizontal. The slanted edges T–R and U–S each run
 * sideOffset pixels to the right while rising by height.
 */
public class TriangleView extends BaseShapeView {

    /**
     * Chooses the filled triangle, the label variants in drawDiagram and the extra inset in
     * onSizeChanged; it is read from the attributes once and never changes.
     */
    private final PyramidType triangleType;
    /**
     * Each has-flag only decides whether drawDiagram writes that quantity's label or arc; none of
     * them changes the geometry.
     */
    boolean hasSideA;
    boolean hasSideB;
    boolean hasHeightA;
    boolean hasHeightB;
    boolean hasDiagonal1;
    boolean hasDiagonal2;
    boolean hasAlpha;
    boolean hasBeta;
    private final boolean hasGamma;
    /**
     * Pixels per dp, used to scale the hand-tuned text offsets so labels sit the same on every
     * screen density.
     */
    protected final float density;

    /**
     * Vertical distance in pixels between the top and bottom edges, truncated to int in
     * onSizeChanged.
     */
    private int height;
    /**
     * Inset from the centred square of side minSize. It starts at margin, may be multiplied by
     * five, and then gains half the gap between the slanted side length and height.
     */
    private int baseOffset;

    /**
     * Mutable points that onSizeChanged overwrites in place on every size change.
     */
    private Point vertexR = new Point();
    private Point vertexS = new Point();
    private Point vertexT = new Point();
    private Point vertexU = new Point();

    /**
     * Horizontal shift between the edges: T lies this many pixels left of R, and U this many left
     * of S.
     */
    private int sideOffset = Dimens.dpToPx(40);
    /**
     * Intermediate value used only to derive offsetX and offsetY.
     */
    private double sideProjection;
    /**
     * Displacement from S to the foot of the height dropped from R onto side S–U. Added to U
     * instead, the same displacement continues that side past U.
     */
    private double offsetY;
    private double offsetX;

    /**
     * Interior angle at T and at S. drawDiagram passes it straight to drawArc, which takes
     * degrees; the angle at U and R is drawn as 180 minus it.
     */
    private double alphaAngle;
    /**
     * Foot of the second height, from R onto side S–U, computed as S shifted by offsetX and
     * offsetY.
     */
    private float heightFootX;
    private float heightFootY;

    private Path parallelogramPath;
    private Path sideBPath;
    private Path sideBAltPath;
    private Path sideAExtPath;
    private Path sideBExtPath;
    private Path sideBOffsetPath;
    private Path sideBMinusPath;
    private Path sideAPath;
    private Path sideAOffsetPath;
    private Path altSideAPath;
    private Path heightAPath;
    private Path heightAOffsetPath;
    private Path heightAAltPath;
    private Path diagonal1Path;
    private Path diagonal2Path;
    private Path heightBPath;
    private Path extendedSidePath;
    /**
     * Filled triangle for the current type. It stays empty for types that no branch in
     * onSizeChanged handles.
     */
    private Path fillPath;

    /**
     * Midpoint of diagonal T–S, where the diagonals cross. The two gamma angles locate the wedge
     * drawn there: its start direction and its sweep.
     */
    private Point gammaVertex;
    private double gammaAngleLeft;
    private double gammaAngleRight;

    /**
     * One RectF shared by every arc. Each drawArc call must be preceded by its own set call, or it
     * reuses the previous arc's bounds.
     */
    protected RectF arcBounds;
    private int viewWidth;
    private int viewHeight;
    private int minSize;
    private Path halfDiagonalTPath;
    private Path halfDiagonalRPath;
    private Path halfDiagonalUPath;
    private int markRadius;
    private int arcRadius;
    /**
     * Null until setShapeIndex runs; drawQuantity then draws nothing.
     */
    private ParallelogramQuantity quantity;

   public TriangleView(Context context, FigureAttributes param) {
        super(context, param);

        // An index outside the PyramidType range throws here, before the view exists.
        triangleType = PyramidType.values()[param.getTypeIndex()];

        hasSideA = param.has(ParallelogramQuantity.SideA.ordinal());
        hasSideB = param.has(ParallelogramQuantity.SideB.ordinal());
        hasHeightA = param.has(ParallelogramQuantity.HeightA.ordinal());
        hasHeightB = param.has(ParallelogramQuantity.HeightB.ordinal());
        hasDiagonal1 = param.has(ParallelogramQuantity.Diagonal1.ordinal());
        hasDiagonal2 = param.has(ParallelogramQuantity.Diagonal2.ordinal());
        hasAlpha = param.has(ParallelogramQuantity.Alpha.ordinal());
        hasBeta = param.has(ParallelogramQuantity.Beta.ordinal());
        hasGamma = param.has(ParallelogramQuantity.Gamma.ordinal());
        this.density = getContext().getResources().getDisplayMetrics().density;

        arcBounds = new RectF();
    }

    /**
     * Paints in layers: right-angle marks, outline and filled triangle, diagonals and heights,
     * type-specific labels, then angle wedges. Finally it repaints the outline and triangle border
     * over the wedges and adds the selected quantity. It reads only fields built by onSizeChanged.
     */
    private void drawDiagram(Canvas canvas) {
        // right-angle mark at the foot of the first height
        arcBounds.set(vertexT.x + sideOffset - markRadius, vertexT.y - markRadius, vertexT.x + sideOffset + markRadius, vertexT.y + markRadius);
        // Quarter wedge from 270° to 360° (up to right in screen coordinates). It sits at the
        // point below R on the bottom edge, between the height and the edge.
        canvas.drawArc(arcBounds, 270, 90, true, strokePaint);
        canvas.drawPoint(vertexT.x + sideOffset + markRadius / 3, vertexT.y - markRadius / 3, strokePaint);

        canvas.drawPath(parallelogramPath, strokePaint);
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(fillPath, highlightPaint);

        // right-angle mark at the foot of the second height
        arcBounds.set(heightFootX - markRadius, heightFootY - markRadius, heightFootX + markRadius, heightFootY + markRadius);
        // Start angle turns with α because side S–U is tilted by α from the horizontal. The extra
        // 2° is a visual trim.
        canvas.drawArc(arcBounds, (float) (270f - alphaAngle - 2.0), 90, true, strokePaint);
        canvas.drawPoint(heightFootX - markRadius / 3, heightFootY - markRadius / 2, strokePaint);

        // Diagonal T–S, diagonal R–U, the vertical height from R (R.x equals T.x plus sideOffset),
        // and the second height from R to its foot on S–U.
        canvas.drawLine(vertexT.x, vertexT.y, vertexS.x, vertexS.y, strokePaint);
        canvas.drawLine(vertexR.x, vertexR.y, vertexU.x, vertexU.y, strokePaint);
        canvas.drawLine(vertexR.x, vertexR.y, vertexT.x + sideOffset, vertexT.y, strokePaint);
        canvas.drawLine(vertexR.x, vertexR.y, heightFootX, heightFootY, strokePaint);

        // For each label, the first matching type wins and the final branch is the default.
        // Negative vertical offsets put text on one side of the path's direction and positive
        // offsets on the other, so the path's start point matters.
        if (hasSideB && (triangleType == PyramidType.ParallelogramRightTriangleHeightAAndSideBOutside || triangleType == PyramidType.ParallelogramTriangleDiagonal1AndSides)) {
            canvas.drawTextOnPath("b", sideBAltPath, 0, -5 * this.density, labelPaint);
        } else if (hasSideB && (triangleType == PyramidType.ParallelogramRightTriangleHeightBAndDiagonal1)) {
            // sideBExtPath runs from past U to S, so this labels the whole extended side.
            canvas.drawTextOnPath("b+x", sideBExtPath, 0, 10 * this.density, labelPaint);
        } else if (hasSideB && triangleType == PyramidType.ParallelogramRightTriangleHeightBAndSideAOutside) {
            canvas.drawTextOnPath("x", sideAExtPath, 0, 10 * this.density, labelPaint);
        } else if (hasSideB && triangleType == PyramidType.ParallelogramRightTriangleHeightBAndSideAAndAlpha) {
            // sideBOffsetPath covers only the part of S–U between the foot and S.
            canvas.drawTextOnPath("x", sideBOffsetPath, 0, 10 * this.density, labelPaint);
        } else if (hasSideB && triangleType == PyramidType.ParallelogramRightTriangleHeightBAndDiagonal2) {
            // sideBMinusPath covers the part of S–U from U to the foot.
            canvas.drawTextOnPath("b-x", sideBMinusPath, 0, 12 * this.density, labelPaint);
        } else if (hasSideB) {
            canvas.drawTextOnPath("b", sideBPath, 0, -5 * this.density, labelPaint);
        }

        if (hasSideA && triangleType == PyramidType.ParallelogramRightTriangleHeightAAndSideBAndAlpha) {
            canvas.drawTextOnPath("x", sideAOffsetPath, 0, -5 * this.density, labelPaint);
        } else if (hasSideA && triangleType == PyramidType.ParallelogramRightTriangleHeightAAndSideBOutside) {
            // heightAOffsetPath lies on the bottom line past U, with the same length as
            // sideOffset.
            canvas.drawTextOnPath("x", heightAOffsetPath, 0, -5 * this.density, labelPaint);
        } else if (hasSideA && triangleType == PyramidType.ParallelogramRightTriangleHeightAAndDiagonal1) {
            // The horizontal offset moves the text along the path, away from vertex T.
            canvas.drawTextOnPath("a+x", sideAPath, 15 * this.density, -5 * this.density, labelPaint);
        } else if (hasSideA && triangleType == PyramidType.ParallelogramRightTriangleHeightBAndSideAOutside) {
            canvas.drawTextOnPath("a", sideAPath, 15 * this.density, -2 * this.density, labelPaint);
        } else if (hasSideA && triangleType == PyramidType.ParallelogramRightTriangleHeightAAndDiagonal2) {
            canvas.drawTextOnPath("x", sideAPath, 15 * this.density, -5 * this.density, labelPaint);
        } else if (hasSideA && triangleType == PyramidType.ParallelogramRightTriangleHeightBAndSideAAndAlpha) {
            canvas.drawTextOnPath("a", altSideAPath, 0, -2 * this.density, labelPaint);
        } else if (hasSideA) {
            canvas.drawTextOnPath("a", sideAPath, 0, -5 * this.density, labelPaint);
        }

        // These two types draw their height outside the figure at S, so the label follows
        // heightAAltPath.
        if (hasHeightA && (triangleType == PyramidType.ParallelogramRightTriangleHeightAAndSideBOutside || triangleType == PyramidType.ParallelogramRightTriangleHeightAAndDiagonal1)) {
            canvas.drawTextOnPath("h", heightAAltPath, 0, -5 * this.density, labelPaint);
        } else if (hasHeightA) {
            canvas.drawTextOnPath("h", heightAPath, 0, -5 * this.density, labelPaint);
        }

        // Builds a stacked fraction from three strings on the same path: name, a bar and the
        // denominator, at growing vertical offsets.
        if (hasDiagonal1 && triangleType == PyramidType.ParallelogramTriangleDiagonalsAndSideB) {
            canvas.drawTextOnPath("d\u2081", halfDiagonalTPath, 0, 11 * this.density, labelPaint);
            canvas.drawTextOnPath("_", halfDiagonalTPath, 0, 13 * this.density, labelPaint);
            canvas.drawTextOnPath("2", halfDiagonalTPath, 0, 24 * this.density, labelPaint);
        } else if (hasDiagonal1 && triangleType == PyramidType.ParallelogramTriangleDiagonalsAndSideA) {
            canvas.drawTextOnPath("d\u2081", halfDiagonalTPath, 10 * this.density, -18 * this.density, labelPaint);
            canvas.drawTextOnPath("_", halfDiagonalTPath, 10 * this.density, -15 * this.density, labelPaint);
            canvas.drawTextOnPath("2", halfDiagonalTPath, 10 * this.density, -4 * this.density, labelPaint);
        } else if (hasDiagonal1) {
            // diagonal1Path spans only the upper half of T–S, from the midpoint to S.
            canvas.drawTextOnPath("d\u2081", diagonal1Path, Dimens.dpToPx(-30), -6 * this.density, labelPaint);
        }

        if (hasDiagonal2 && triangleType == PyramidType.ParallelogramTriangleDiagonalsAndSideB) {
            canvas.drawTextOnPath("d\u2082", halfDiagonalRPath, 5 * this.density, -19 * this.density, labelPaint);
            canvas.drawTextOnPath("_", halfDiagonalRPath, 5 * this.density, -15 * this.density, labelPaint);
            canvas.drawTextOnPath("2", halfDiagonalRPath, 5 * this.density, -4 * this.density, labelPaint);
        } else if (hasDiagonal2 && triangleType == PyramidType.ParallelogramTriangleDiagonalsAndSideA) {
            canvas.drawTextOnPath("d\u2082", halfDiagonalUPath, 0, -19 * this.density, labelPaint);
            canvas.drawTextOnPath("_", halfDiagonalUPath, 0, -15 * this.density, labelPaint);
            canvas.drawTextOnPath("2", halfDiagonalUPath, 0, -4 * this.density, labelPaint);
        } else if (hasDiagonal2) {
            // diagonal2Path spans only the first half of R–U, from R to the midpoint.
            canvas.drawTextOnPath("d\u2082", diagonal2Path, 0, -6 * this.density, labelPaint);
        }

        // In these types the height is drawn from T to the extension of S–U beyond U.
        if (hasHeightB && (triangleType == PyramidType.ParallelogramRightTriangleHeightBAndSideAOutside || triangleType == PyramidType.ParallelogramRightTriangleHeightBAndDiagonal1)) {
            canvas.drawTextOnPath("h\u2082", extendedSidePath, 0, -6 * this.density, labelPaint);
        } else if (hasHeightB) {
            canvas.drawTextOnPath("h\u2082", heightBPath, 0, -6 * this.density, labelPaint);
        }

        if (hasAlpha && triangleType == PyramidType.ParallelogramRightTriangleHeightBAndSideAAndAlpha) {
            arcBounds.set(vertexS.x - arcRadius, vertexS.y - arcRadius, vertexS.x + arcRadius, vertexS.y + arcRadius);
            // At S, the wedge runs from 180°−α to 180°, which is the angle between side S–U and
            // edge S–R.
            canvas.drawArc(arcBounds, 180f - (float) alphaAngle, (float) alphaAngle, true, arcPaint);
            canvas.drawText("\u03b1", vertexS.x - arcRadius / 2, vertexS.y + arcRadius / 3, this.textPaint);
        } else if (hasAlpha) {
            arcBounds.set(vertexT.x - arcRadius, vertexT.y - arcRadius, vertexT.x + arcRadius, vertexT.y + arcRadius);
            // At T, the wedge runs from 360°−α to 360°, between edge T–R and the bottom edge. For
            // example, α = 80.1° starts the wedge at 279.9°.
            canvas.drawArc(arcBounds, 360f - (float) alphaAngle, (float) alphaAngle, true, arcPaint);
            canvas.drawText("\u03b1", vertexT.x + arcRadius / 2, vertexT.y - arcRadius / 3, this.textPaint);
        }

        if (hasBeta && triangleType == PyramidType.ParallelogramRightTriangleHeightBAndSideAAndAlpha) {
            arcBounds.set(vertexU.x - arcRadius, vertexU.y - arcRadius, vertexU.x + arcRadius, vertexU.y + arcRadius);
            // At U, the wedge runs from 180° (toward T) for 180°−α, ending on side U–S; that sweep
            // is the angle β.
            canvas.drawArc(arcBounds, 180, 180f - (float) alphaAngle, true, secondaryArcPaint);
            canvas.drawText("\u03b2", vertexU.x - arcRadius / 2, vertexU.y - arcRadius / 3, this.textPaint);
            arcBounds.set(vertexR.x - arcRadius * 3 / 2, vertexR.y - arcRadius * 3 / 2, vertexR.x + arcRadius * 3 / 2, vertexR.y + arcRadius * 3 / 2);
            // At R, the wedge starts along the top edge and sweeps 90°−α, which equals β−90 since
            // β = 180°−α. It stops 3° short of the height to the foot.
            canvas.drawArc(arcBounds, 0, 90f - (float) alphaAngle - 3f, true, arcPaint);
            canvas.drawText("\u03b2 - 90", vertexR.x - arcRadius, vertexR.y + arcRadius / 3, this.textPaint);
        } else if (hasBeta && triangleType == PyramidType.ParallelogramRightTriangleHeightAAndSideBAndAlpha) {
            arcBounds.set(vertexU.x - arcRadius, vertexU.y - arcRadius, vertexU.x + arcRadius, vertexU.y + arcRadius);
            canvas.drawArc(arcBounds, 180, 180f - (float) alphaAngle, true, secondaryArcPaint);
            canvas.drawText("\u03b2", vertexU.x - arcRadius / 2, vertexU.y - arcRadius / 3, this.textPaint);
            arcBounds.set(vertexR.x - arcRadius * 3 / 2, vertexR.y - arcRadius * 3 / 2, vertexR.x + arcRadius * 3 / 2, vertexR.y + arcRadius * 3 / 2);
            // At R, the wedge starts straight down along the first height and sweeps 90°−α to edge
            // R–T.
            canvas.drawArc(arcBounds, 90, 90f - (float) alphaAngle, true, arcPaint);
            canvas.drawText("\u03b2 - 90", vertexR.x - arcRadius, vertexR.y + arcRadius / 2, this.textPaint);
        } else if (hasBeta) {
            arcBounds.set(vertexU.x - arcRadius, vertexU.y - arcRadius, vertexU.x + arcRadius, vertexU.y + arcRadius);
            canvas.drawArc(arcBounds, 180, 180f - (float) alphaAngle, true, arcPaint);
            canvas.drawText("\u03b2", vertexU.x - arcRadius / 2, vertexU.y - arcRadius / 3, this.textPaint);
        }

        if (hasGamma && triangleType == PyramidType.ParallelogramTriangleDiagonalsAndSideA) {
            arcBounds.set(gammaVertex.x - arcRadius, gammaVertex.y - arcRadius, gammaVertex.x + arcRadius, gammaVertex.y + arcRadius);
            // Marks the supplementary angle between the half diagonals toward U and T. In the
            // example below, it starts at 180−81.6−53.5 ≈ 44.9° and sweeps about 98.4°.
            canvas.drawArc(arcBounds, (float) (180f - gammaAngleLeft - gammaAngleRight), 180f - (float) gammaAngleLeft, true, arcPaint);
            canvas.drawText("180-\u03b3", gammaVertex.x - 3 * this.density, gammaVertex.y + arcRadius / 3 * 2, this.textPaint);
        } else if (hasGamma) {
            arcBounds.set(gammaVertex.x - arcRadius, gammaVertex.y - arcRadius, gammaVertex.x + arcRadius, gammaVertex.y + arcRadius);
            // Wedge from the half diagonal toward T to the one toward R. With T(35,1144),
            // S(965,455) and midpoint (500,799), it starts at 90+53.5 = 143.5° and sweeps about
            // 81.6°.
            canvas.drawArc(arcBounds, (float) (90f + gammaAngleRight), (float) gammaAngleLeft, true, arcPaint);
            canvas.drawText("\u03b3", gammaVertex.x - arcRadius / 2, gammaVertex.y, this.textPaint);
        }

        // Repainting here keeps the edges and the triangle border visible over the filled wedges.
        canvas.drawPath(parallelogramPath, strokePaint);
        canvas.drawPath(fillPath, highlightPaint);
        // Drawn last, so the selected quantity lies above everything else.
        drawQuantity(canvas);
    }

    /**
     * Marks the selected quantity over the diagram: its line, the outline for the perimeter, the
     * shaded outline for the area, the wedge of an angle where the plain arcs draw it.
     */
    private void drawQuantity(Canvas canvas) {
        if (quantity == null)
            return;
        // There is no default branch, so quantities without a case add nothing.
        switch (quantity) {
            case SideA:
                canvas.drawPath(sideAPath, highlightPaint);
                break;
            case SideB:
                canvas.drawPath(sideBPath, highlightPaint);
                break;
            case HeightA:
                canvas.drawPath(heightAPath, highlightPaint);
                break;
            case HeightB:
                canvas.drawPath(heightBPath, highlightPaint);
                break;
            case Area:
                // Area fills the whole outline, while Perimeter below only strokes it.
                canvas.drawPath(parallelogramPath, highlightFillPaint);
                break;
            case Perimeter:
                canvas.drawPath(parallelogramPath, highlightPaint);
                break;
            case Diagonal1:
                canvas.drawLine(vertexT.x, vertexT.y, vertexS.x, vertexS.y, highlightPaint);
                break;
            case Diagonal2:
                canvas.drawLine(vertexR.x, vertexR.y, vertexU.x, vertexU.y, highlightPaint);
                break;
            case Alpha:
                arcBounds.set(vertexT.x - arcRadius, vertexT.y - arcRadius, vertexT.x + arcRadius, vertexT.y + arcRadius);
                // Always marked at T, even for the type where drawDiagram draws α at S.
                canvas.drawArc(arcBounds, 360f - (float) alphaAngle, (float) alphaAngle, true, highlightFillPaint);
                break;
            case Beta:
                arcBounds.set(vertexU.x - arcRadius, vertexU.y - arcRadius, vertexU.x + arcRadius, vertexU.y + arcRadius);
                canvas.drawArc(arcBounds, 180, 180f - (float) alphaAngle, true, highlightFillPaint);
                break;
            case Gamma:
                arcBounds.set(gammaVertex.x - arcRadius, gammaVertex.y - arcRadius, gammaVertex.x + arcRadius, gammaVertex.y + arcRadius);
                canvas.drawArc(arcBounds, (float) (90f + gammaAngleRight), (float) gammaAngleLeft, true, highlightFillPaint);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base class paints first, and the diagram is laid over it.
        super.onDraw(canvas);
        this.drawDiagram(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        minSize = Math.min(viewWidth, viewHeight);
        baseOffset = margin;
        // Fixed dp sizes for the small right-angle marks and the larger angle wedges.
        markRadius = (int) (10 * this.density);
        arcRadius = (int) (30 * this.density);

        // A fivefold inset leaves room for the side extension below U that these two types draw.
        if (triangleType == PyramidType.ParallelogramRightTriangleHeightBAndSideAOutside || triangleType == PyramidType.ParallelogramRightTriangleHeightBAndDiagonal1) {
            baseOffset *= 5;
        }

        // The (viewWidth−minSize)/2 terms cancel, leaving minSize−2·baseOffset. For a 1000×1600
        // view with margin 150, sideA = 700.
        int sideA = minSize + (viewWidth - minSize) / 2 - baseOffset - (baseOffset + (viewWidth - minSize) / 2);
        // Same value as the field sideOffset. The half terms in the vertex formulas therefore
        // cancel, or add up to sideOffset.
        int sideOffsetValue = Dimens.dpToPx(40);

        // Pythagoras, with slanted side sideA and horizontal run sideOffset. With dpToPx(40) =
        // 120: √(700²−120²) ≈ 689.6, so height = 689.
        double exactHeight = Math.sqrt(sideA * sideA - sideOffset * sideOffset);
        height = (int) exactHeight;
        // The height-to-side ratio fixes α. For 689.6/700 this gives about 80.1°.
        alphaAngle = DoubleFormat.inverse(TrigFunction.Sin, exactHeight / sideA);
        // The (long) casts feed whole degrees and whole pixels into TrigSolver, so the height foot
        // can sit slightly off the exact position.
        sideProjection = TrigSolver.solve(new ExactNumber(sideA), new ExactNumber((long) alphaAngle), TrigFunction.Cos).getValue();
        offsetY = TrigSolver.solve(new ExactNumber((long) sideProjection), new ExactNumber(90 - (long) alphaAngle), TrigFunction.Cos).getValue();
        offsetX = TrigSolver.solve(new ExactNumber((long) sideProjection), new ExactNumber(90 - (long) alphaAngle), TrigFunction.Sin).getValue();

        // Centres the figure, which is height tall rather than sideA. In the example, (700−689)/2
        // = 5 raises baseOffset to 155. This also narrows the figure horizontally.
        baseOffset += (sideA - height) / 2;
        // In the example, R = (155, 455), because the vertical centring adds (1600−1000)/2 = 300.
        vertexR.set((viewWidth - minSize) / 2 + baseOffset + sideOffset / 2 - sideOffsetValue / 2, baseOffset + (viewHeight - minSize) / 2);
        // In the example, S = (965, 455).
        vertexS.set(minSize + (viewWidth - minSize) / 2 - baseOffset + sideOffset / 2 + sideOffsetValue / 2, baseOffset + (viewHeight - minSize) / 2);
        // In the example, U = (845, 1144), sideOffset to the left of S.
        vertexU.set(minSize + (viewWidth - minSize) / 2 - baseOffset - sideOffset + sideOffset / 2 + sideOffsetValue / 2, baseOffset + (viewHeight - minSize) / 2 + height);
        // In the example, T = (35, 1144), sideOffset to the left of R.
        vertexT.set((viewWidth - minSize) / 2 + baseOffset - sideOffset + sideOffset / 2 - sideOffsetValue / 2, baseOffset + (viewHeight - minSize) / 2 + height);

        heightFootX = (float) (vertexS.x - offsetX);
        heightFootY = (float) (vertexS.y + offsetY);
        parallelogramPath = new Path();
        parallelogramPath.moveTo(vertexR.x, vertexR.y);
        parallelogramPath.lineTo(vertexS.x, vertexS.y);
        parallelogramPath.lineTo(vertexU.x, vertexU.y);
        parallelogramPath.lineTo(vertexT.x, vertexT.y);
        parallelogramPath.close();
        sideBPath = new Path();
        sideBPath.moveTo(vertexT.x, vertexT.y);
        sideBPath.lineTo(vertexR.x, vertexR.y);

        sideBAltPath = new Path();
        sideBAltPath.moveTo(vertexU.x, vertexU.y);
        sideBAltPath.lineTo(vertexS.x, vertexS.y);

        sideAExtPath = new Path();
        // Runs from the point past U, on the continuation of S–U, back to U; this is the extension
        // beyond the parallelogram.
        sideAExtPath.moveTo((float) (vertexU.x - offsetX), (float) (vertexU.y + offsetY));
        sideAExtPath.lineTo(vertexU.x, vertexU.y);

        sideBExtPath = new Path();
        sideBExtPath.moveTo((float) (vertexU.x - offsetX), (float) (vertexU.y + offsetY));
        sideBExtPath.lineTo(vertexS.x, vertexS.y);

        sideAPath = new Path();
        sideAPath.moveTo(vertexT.x, vertexT.y);
        sideAPath.lineTo(vertexU.x, vertexU.y);

        // Goes from T to the foot of the first height on the bottom edge, so it has length
        // sideOffset.
        sideAOffsetPath = new Path();
        sideAOffsetPath.moveTo(vertexT.x, vertexT.y);
        sideAOffsetPath.lineTo(vertexR.x, vertexU.y);
        // Goes from U along the bottom line to the point directly below S, outside the figure.
        heightAOffsetPath = new Path();
        heightAOffsetPath.moveTo(vertexU.x, vertexT.y);
        heightAOffsetPath.lineTo(vertexS.x, vertexU.y);

        altSideAPath = new Path();
        altSideAPath.moveTo(vertexR.x, vertexR.y);
        altSideAPath.lineTo(vertexS.x, vertexS.y);

        heightAPath = new Path();
        heightAPath.moveTo(vertexT.x + sideOffset, vertexT.y);
        heightAPath.lineTo(vertexR.x, vertexR.y);
        // Vertical segment at S.x, from the bottom line up to the top edge: the first height
        // dropped outside at S.
        heightAAltPath = new Path();
        heightAAltPath.moveTo(vertexS.x, vertexT.y);
        heightAAltPath.lineTo(vertexS.x, vertexR.y);

        diagonal1Path = new Path();
        diagonal1Path.moveTo(vertexT.x + (vertexS.x - vertexT.x) / 2, vertexT.y - height / 2);
        diagonal1Path.lineTo(vertexS.x, vertexS.y);

        diagonal2Path = new Path();
        diagonal2Path.moveTo(vertexR.x, vertexR.y);
        diagonal2Path.lineTo(vertexR.x + (vertexU.x - vertexR.x) / 2, vertexR.y + height / 2);

        heightBPath = new Path();
        heightBPath.moveTo(vertexR.x, vertexR.y);
        heightBPath.lineTo(heightFootX, heightFootY);
        sideBOffsetPath = new Path();
        sideBOffsetPath.moveTo(heightFootX, heightFootY);
        sideBOffsetPath.lineTo(vertexS.x, vertexS.y);
        sideBMinusPath = new Path();
        sideBMinusPath.moveTo(vertexU.x, vertexU.y);
        sideBMinusPath.lineTo(heightFootX, heightFootY);

        // The height from R translated by the side vector R→T. It therefore runs from T to the
        // extension of S–U past U.
        extendedSidePath = new Path();
        extendedSidePath.moveTo(vertexT.x, vertexT.y);
        extendedSidePath.lineTo((float) (vertexU.x - offsetX), (float) (vertexU.y + offsetY));
        fillPath = new Path();

        // Half diagonal lengths. In the example, they are about 578.7 for T–S and 487.5 for R–U.
        float halfDiagonalTS = PointMath.distance(new PointF(vertexT.x, vertexT.y), new PointF(vertexS.x, vertexS.y)) / 2.0f;
        float halfDiagonalRU = PointMath.distance(new PointF(vertexR.x, vertexR.y), new PointF(vertexU.x, vertexU.y)) / 2.0f;
        gammaVertex = PointMath.midpoint(new Point(vertexT.x, vertexT.y), new Point(vertexS.x, vertexS.y));
        // Law of cosines in the triangle formed by the two half diagonals, with sideA as the
        // opposite side. In the example: (578.7²+487.5²−700²)/(2·578.7·487.5) ≈ 0.146, which gives
        // about 81.6°.
        gammaAngleLeft = DoubleFormat.inverse(TrigFunction.Cos, ((halfDiagonalTS * halfDiagonalTS) + (halfDiagonalRU * halfDiagonalRU) - (sideA * sideA)) / (halfDiagonalTS * 2 * halfDiagonalRU));
        // Angle between the vertical and the half diagonal toward T. In the example,
        // acos(344.5/578.7) ≈ 53.5°.
        gammaAngleRight = DoubleFormat.inverse(TrigFunction.Cos, height / 2.0f / halfDiagonalTS);

        halfDiagonalTPath = new Path();
        halfDiagonalTPath.moveTo(vertexT.x, vertexT.y);
        halfDiagonalTPath.lineTo(gammaVertex.x, gammaVertex.y);
        halfDiagonalRPath = new Path();
        halfDiagonalRPath.moveTo(vertexR.x, vertexR.y);
        halfDiagonalRPath.lineTo(gammaVertex.x, gammaVertex.y);
        halfDiagonalUPath = new Path();
        halfDiagonalUPath.moveTo(gammaVertex.x, gammaVertex.y);
        halfDiagonalUPath.lineTo(vertexU.x, vertexU.y);

        // The conditions compare triangleType against different constants, so at most one triangle
        // is added to fillPath.
        if (triangleType == PyramidType.ParallelogramRightTriangleHeightAAndSideBAndAlpha) {
            // Right triangle formed by T, R and the foot of the first height directly below R.
            fillPath.moveTo(vertexT.x, vertexT.y);
            fillPath.lineTo(vertexR.x, vertexR.y);
            fillPath.lineTo(vertexR.x, vertexT.y);
            fillPath.close();
        }
        if (triangleType == PyramidType.ParallelogramRightTriangleHeightAAndSideBOutside) {
            // Right triangle outside the figure: U, the top-right corner S, and the point below S
            // on the bottom line.
            fillPath.moveTo(vertexU.x, vertexT.y);
            fillPath.lineTo(vertexS.x, vertexR.y);
            fillPath.lineTo(vertexS.x, vertexT.y);
            fillPath.close();
        }
        if (triangleType == PyramidType.ParallelogramRightTriangleHeightAAndDiagonal1) {
            fillPath.moveTo(vertexT.x, vertexT.y);
            fillPath.lineTo(vertexS.x, vertexR.y);
            fillPath.lineTo(vertexS.x, vertexT.y);
            fillPath.close();
        }
        if (triangleType == PyramidType.ParallelogramTriangleDiagonal1AndSides) {
            fillPath.moveTo(vertexT.x, vertexT.y);
            fillPath.lineTo(vertexS.x, vertexS.y);
            fillPath.lineTo(vertexU.x, vertexU.y);
            fillPath.close();
        }
        if (triangleType == PyramidType.ParallelogramTriangleDiagonal2AndSides) {
            fillPath.moveTo(vertexT.x, vertexT.y);
            fillPath.lineTo(vertexR.x, vertexR.y);
            fillPath.lineTo(vertexU.x, vertexU.y);
            fillPath.close();
        }
        if (triangleType == PyramidType.ParallelogramRightTriangleHeightBAndSideAAndAlpha) {
            // Right triangle formed by R, S and the foot of the second height on S–U.
            fillPath.moveTo(vertexR.x, vertexR.y);
            fillPath.lineTo(vertexS.x, vertexS.y);
            fillPath.lineTo(heightFootX, heightFootY);
            fillPath.close();
        }
        if (triangleType == PyramidType.ParallelogramRightTriangleHeightBAndSideAOutside) {
            // Triangle formed by T, U and the end of the extension beyond U.
            fillPath.moveTo(vertexT.x, vertexT.y);
            fillPath.lineTo(vertexU.x, vertexU.y);
            fillPath.lineTo((float) (vertexU.x - offsetX), (float) (vertexU.y + offsetY));
            fillPath.close();
        }
        if (triangleType == PyramidType.ParallelogramRightTriangleHeightBAndDiagonal1) {
            fillPath.moveTo(vertexT.x, vertexT.y);
            fillPath.lineTo(vertexS.x, vertexS.y);
            fillPath.lineTo((float) (vertexU.x - offsetX), (float) (vertexU.y + offsetY));
            fillPath.close();
        }
        if (triangleType == PyramidType.ParallelogramRightTriangleHeightBAndDiagonal2) {
            fillPath.moveTo(vertexR.x, vertexR.y);
            fillPath.lineTo(heightFootX, heightFootY);
            fillPath.lineTo(vertexU.x, vertexU.y);
            fillPath.close();
        }
        if (triangleType == PyramidType.ParallelogramRightTriangleHeightAAndDiagonal2) {
            fillPath.moveTo(vertexR.x, vertexR.y);
            fillPath.lineTo(vertexU.x, vertexU.y);
            fillPath.lineTo(vertexR.x, vertexT.y);
            fillPath.close();
        }
        if (triangleType == PyramidType.ParallelogramTriangleDiagonalsAndSideB) {
            // Triangle formed by T, R and the diagonals' crossing point.
            fillPath.moveTo(vertexT.x, vertexT.y);
            fillPath.lineTo(vertexR.x, vertexR.y);
            fillPath.lineTo(gammaVertex.x, gammaVertex.y);
            fillPath.close();
        }
        if (triangleType == PyramidType.ParallelogramTriangleDiagonalsAndSideA) {
            fillPath.moveTo(vertexT.x, vertexT.y);
            fillPath.lineTo(gammaVertex.x, gammaVertex.y);
            fillPath.lineTo(vertexU.x, vertexU.y);
            fillPath.close();
        }
    }

    @Override
    public void setShapeIndex(int index) {
        // An index outside the ParallelogramQuantity range throws. invalidate schedules onDraw, so
        // the new highlight appears on the next frame.
        quantity = ParallelogramQuantity.values()[index];
        invalidate();
    }
}
