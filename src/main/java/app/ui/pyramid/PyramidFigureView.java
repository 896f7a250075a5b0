/*
 * Draws a hexagonal pyramid in oblique projection and highlights one measured element of it.
 * onSizeChanged fits a square drawing box into the view, works out every vertex from it, builds
 * the Path objects, and solves the triangles whose angles the arcs need. onDraw hands the canvas
 * to drawFigure, which reads those fields and picks paints and labels from figureType. figureType
 * is set by setFigureType, which also requests a redraw. The three half-triangle pyramid kinds
 * draw extra overlays, each label gated by a flag read once in the constructor. Drawing depends on
 * onSizeChanged having built the paths first, since drawFigure only reads them.
 */
package app.ui.pyramid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import calc.core.Dimens;
import app.core.figure.FigureAttributes;
import math.expr.ExactNumber;
import math.expr.DoubleFormat;
import app.core.math.Trigonometry;
import app.solid.view.BaseShapeView;
import app.geometry.FigureType;
import app.geometry.LabelKind;
import app.geometry.PyramidType;
import app.geometry.SaleType;
import app.geometry.TriangleSolver;

/**
 * Holds every projected vertex as shared fields; onSizeChanged writes them and drawFigure reads
 * them, so both methods must keep the same vertex formulas.
 */
public class PyramidFigureView extends BaseShapeView {
    /**
     * Chosen once from the attributes' type index; it selects which of the three half-triangle
     * overlays, if any, drawFigure adds.
     */
    private final PyramidType figureKind;
    /**
     * Label switches read in the constructor; they only affect the overlays of the three
     * half-triangle pyramid kinds.
     */
    private final boolean showSideA, showHeightA, showSideB, showAlpha, showBeta;

    /**
     * Vertical unit and margin in pixels, set in onSizeChanged; heightUnit copies it and the apex
     * sits this far above bounds.top.
     */
    int gap;
    private float offsetX;
    float heightUnit;
    double apexHeight;
    /**
     * Lengths of the cross-section triangle: apex to right-front edge midpoint (A), between the
     * two edge midpoints (B), apex to left-back edge midpoint (C).
     */
    double sideLengthA, sideLengthB, sideLengthC;
    /**
     * Straight-line distances from the apex to the left and right ends of the front base edge, the
     * two slanted sides of the front face.
     */
    float sideDistanceA, sideDistanceB;
    float markRadius;
    float baseHalfWidth;
    private FigureType figureType;
    /**
     * Hexagon outline, its back edges (drawn solid), its front edges (dashed or shaded), and the
     * front face triangle from the apex to the front edge.
     */
    Path basePolygon, farBaseEdges, nearBaseEdges, baseTriangle;
    Path baseLeftEdge, heightLeftEdge;
    Path apexToBackLeft, apexToBackRight, apexToLeftFoot, apexToRightEdge;
    float leftEdgeLength, rightEdgeLength;
    Path crossSectionLeft, crossSectionRight, heightLine, baseSideLine, lateralEdgeLine, crossSectionEdgeLine, lateralHeightLine;
    float heightDelta;
    /**
     * Start angle in degrees for the β arcs, derived from the drop and length of the
     * apex-to-midpoint segment.
     */
    float angleBase;
    /**
     * Solved angles of the front face triangle; angleGammaA is swept at the front-left base vertex
     * and angleLateral at the apex.
     */
    float angleLateral, angleGammaA;
    /**
     * Solved angles of the triangle from the apex to the left and right hexagon vertices;
     * angleDelta is swept at the left vertex and angleEpsilon at the apex.
     */
    float angleDelta, angleEpsilon;
    /**
     * Solved angles of the cross-section triangle through the two edge midpoints.
     */
    float angleAlphaDeg, angleBeta;
    /**
     * Square drawing box set in onSizeChanged; every vertex is an offset from its left and bottom,
     * and its top is kept one gap below the apex.
     */
    protected Rect bounds;
    /**
     * arcBounds is reused for each arc in drawFigure and reset before every use.
     */
    protected RectF arcBounds, rightArcBounds, leftArcBounds;
    Path outlinePath, innerOutline, leftLine, rightLine, diagonalPath;
    Path baseSpanPath, apexAnglePath, crossSectionPath;
    Path edgeCrossPath;
    private Path edgeCrossSectionBase, faceTriangleRight, hexHalfTriangleA, crossSectionTriangleBase;
    /**
     * Apex on screen; its x is bounds.left + 1.5 * baseHalfWidth, the midpoint of the front base
     * edge, so lines dropped from it meet that edge's middle.
     */
    Point apexPoint;
    /**
     * Coordinates of the two edge midpoints used by the cross section: crossXLeft/crossYBottom on
     * the left-back edge, crossXRight/crossYTop on the right-front edge.
     */
    float crossXLeft, crossXRight, crossYTop, crossYBottom;
    /**
     * Field initializers run after the super constructor returns, so getContext() is already
     * available here.
     */
    protected final float density = getContext().getResources().getDisplayMetrics().density;
    float verticalInset;
    /**
     * Set to baseHalfWidth, which is the length of the front base edge (it runs from 1 to 2 times
     * baseHalfWidth right of bounds.left).
     */
    double baseDiagonalLength;
    /**
     * Measured length of diagonalPath, the third side of the triangle from the apex to the left
     * and right hexagon vertices.
     */
    float diagonalLength;

    public PyramidFigureView(Context context, FigureAttributes attributes) {
        super(context, attributes);
        // An index outside PyramidType's range throws ArrayIndexOutOfBoundsException here.
        this.figureKind = PyramidType.values()[attributes.getTypeIndex()];
        // Each flag is the label's ordinal looked up in the attributes.
        this.showSideA = attributes.hasLabel(LabelKind.SideA.ordinal());
        this.showHeightA = attributes.hasLabel(LabelKind.HeightA.ordinal());
        this.showSideB = attributes.hasLabel(LabelKind.SideB.ordinal());
        this.showAlpha = attributes.hasLabel(LabelKind.Alpha.ordinal());
        this.showBeta = attributes.hasLabel(LabelKind.Beta.ordinal());

        bounds = new Rect();
        arcBounds = new RectF();
        rightArcBounds = new RectF();
        leftArcBounds = new RectF();
        // Pixel radius of the angle markers; at density 2 it is 40 px.
        markRadius = 20 * density;
        verticalInset = Dimens.dp(10);
    }

    /**
     * Paints in layers: fills first, then strokes, so outlines and highlights stay on top. One
     * figureType branch then adds the highlighted element, and the pyramid-kind overlays go last.
     */
    private void drawFigure(Canvas canvas) {
        FigureType type = figureType;
        // For whole-solid figures every face is filled, then the near edges are shaded and the
        // back edges highlighted; baseTriangle is filled here and stroked again below.
        if (type == FigureType.Area || type == FigureType.Volume) {
            canvas.drawPath(basePolygon, fillPaint);
            canvas.drawPath(baseTriangle, fillPaint);
            canvas.drawPath(crossSectionLeft, fillPaint);
            canvas.drawPath(crossSectionRight, fillPaint);
            canvas.drawPath(apexToLeftFoot, shadePaint);
            canvas.drawPath(apexToRightEdge, shadePaint);
            canvas.drawPath(farBaseEdges, highlightPaint);
            canvas.drawPath(nearBaseEdges, shadePaint);
            canvas.drawPath(baseTriangle, shadePaint);
            canvas.drawPath(apexToBackRight, highlightPaint);
            canvas.drawPath(apexToBackLeft, highlightPaint);
        } else {

            // Wireframe mode: the back lateral edges stay solid, while the hidden front edges and
            // the front face outline are dashed.
            canvas.drawPath(apexToBackRight, outlinePaint);
            canvas.drawPath(apexToBackLeft, outlinePaint);

            // For base area the hexagon is filled and outlined instead of splitting its edges into
            // solid and dashed.
            if (figureType == FigureType.BaseArea) {
                canvas.drawPath(basePolygon, fillPaint);
                canvas.drawPath(basePolygon, shadePaint);
            } else {
                canvas.drawPath(farBaseEdges, outlinePaint);
                canvas.drawPath(nearBaseEdges, dashedPaint);
            }

            canvas.drawPath(apexToLeftFoot, dashedPaint);
            canvas.drawPath(apexToRightEdge, dashedPaint);
            canvas.drawPath(baseTriangle, dashedPaint);

            if (figureType == FigureType.BaseArea) {
                canvas.drawPath(baseSideLine, shadePaint);
            }
        }
        // The front face triangle was already dashed above; here it gets a fill and a shade stroke
        // on top.
        if (figureType == FigureType.FaceArea) {
            canvas.drawPath(baseTriangle, fillPaint);
            canvas.drawPath(baseTriangle, shadePaint);
        }
        // Default marker box centred on the apex, since apexPoint.y equals bounds.top - gap; the
        // branches below may replace it.
        arcBounds.set(apexPoint.x - markRadius, bounds.top - gap - markRadius, apexPoint.x + markRadius, bounds.top - gap + markRadius);

        // In drawArc, 0° points right and positive sweeps turn clockwise on screen. The α arc
        // starts at angleBase and sweeps angleAlphaDeg.
        if (figureType == FigureType.AngleApex) {
            canvas.drawPath(lateralHeightLine, outlinePaint);
            canvas.drawPath(apexAnglePath, outlinePaint);
            canvas.drawArc(arcBounds, angleBase, angleAlphaDeg, true, highlightPaint);
            canvas.drawText("α", arcBounds.centerX(), arcBounds.centerY() + density * 18, textPaint);
        } else if (figureType == FigureType.AngleCrossSection) {
            arcBounds.set(crossXRight - markRadius, crossYTop - markRadius, crossXRight + markRadius, crossYTop + markRadius);
            canvas.drawPath(baseSpanPath, outlinePaint);
            canvas.drawPath(lateralHeightLine, outlinePaint);
            // The start reduces to angleBase - angleBeta + 180, so the wedge ends at 180 +
            // angleBase. For angleBase 60 and angleBeta 30 it spans 210° to 240°, opening up and
            // to the left from the right-front midpoint.
            canvas.drawArc(arcBounds, 90 - angleBeta - (90 - angleBase) + 180, angleBeta, true, highlightPaint);
            canvas.drawText("β", arcBounds.centerX() - 10 * density, arcBounds.centerY() - 7 * density, textPaint);
        } else if (figureType == FigureType.AngleBaseAndLateralEdges) {
            // Marker at the front-left base vertex. The negative start makes it sweep from
            // angleGammaA above the horizontal down to the front edge.
            arcBounds.set(bounds.left + baseHalfWidth - markRadius, bounds.bottom - markRadius, bounds.left + baseHalfWidth + markRadius, bounds.bottom + markRadius);
            canvas.drawArc(arcBounds, -angleGammaA, angleGammaA, true, highlightPaint);
            canvas.drawText("γ", arcBounds.centerX() + 10 * density, arcBounds.centerY() - 7 * density, textPaint);
        } else if (figureType == FigureType.AngleLateralEdges) {
            arcBounds.set(apexPoint.x - markRadius, apexPoint.y - markRadius, apexPoint.x + markRadius, apexPoint.y + markRadius);
            // The start (180 - s)/2 with sweep s centres the wedge on 90°, straight down from the
            // apex. For s = 40 it spans 70° to 110°.
            canvas.drawArc(arcBounds, (180 - angleLateral) / 2, angleLateral, true, highlightPaint);
        } else if (figureType == FigureType.AngleLateralEdgeAndBase) {

            // Marker on the left hexagon vertex, which sits heightUnit - verticalInset above
            // bounds.bottom.
            arcBounds.set(bounds.left + baseHalfWidth * 0.5f - markRadius, bounds.bottom - heightUnit + verticalInset - markRadius,
                    bounds.left + baseHalfWidth * 0.5f + markRadius, bounds.bottom - heightUnit + verticalInset + markRadius);
            canvas.drawArc(arcBounds, -angleDelta, angleDelta, true, highlightPaint);
            canvas.drawText("ε", arcBounds.centerX() + 10 * density, arcBounds.centerY() - 5 * density, textPaint);
        } else if (figureType == FigureType.AngleOppositeLateralEdges) {
            arcBounds.set(apexPoint.x - markRadius, apexPoint.y - markRadius, apexPoint.x + markRadius, apexPoint.y + markRadius);
            canvas.drawArc(arcBounds, (180 - angleEpsilon) / 2, angleEpsilon, true, highlightPaint);
        }
        // Cross section through the two edge midpoints, filled and outlined, with the front face
        // dashed over it.
        if (figureType == FigureType.AreaCrossSection) {
            canvas.drawPath(crossSectionPath, fillPaint);
            canvas.drawPath(crossSectionPath, shadePaint);
            canvas.drawPath(baseTriangle, dashedPaint);
        }
        // Triangle through the apex and the left and right hexagon vertices; the back edges are
        // redrawn solid so the fill does not hide them.
        if (figureType == FigureType.AreaCrossSectionByEdges) {
            canvas.drawPath(edgeCrossPath, fillPaint);
            canvas.drawPath(edgeCrossPath, shadePaint);
            canvas.drawPath(baseTriangle, dashedPaint);
            canvas.drawPath(apexToBackRight, outlinePaint);
            canvas.drawPath(apexToBackLeft, outlinePaint);
            canvas.drawPath(farBaseEdges, outlinePaint);
        }
        // The base diagonal joins the left and right hexagon vertices; "d" is drawn along it, 5
        // dp-scaled pixels above the line.
        if (figureType == FigureType.BaseDiagonal) {
            canvas.drawPath(diagonalPath, highlightPaint);
            canvas.drawTextOnPath("d", diagonalPath, 0, -5 * density, textPaint);
        } else {
            canvas.drawPath(diagonalPath, outlinePaint);
        }
        if (figureType == FigureType.SideLength) {
            canvas.drawPath(baseSideLine, shadePaint);
        }
        // The height runs from the apex straight down to the row of the left and right vertices,
        // the hexagon's middle row.
        if (figureType == FigureType.Height) {
            canvas.drawPath(heightLine, highlightPaint);
            canvas.drawTextOnPath("H", heightLine, 0, -5 * density, textPaint);
        } else {
            if (figureType != FigureType.BaseDiagonal)
                canvas.drawPath(diagonalPath, outlinePaint);
            canvas.drawPath(heightLine, outlinePaint);
        }
        if (figureType == FigureType.LateralHeight) {
            canvas.drawPath(lateralHeightLine, highlightPaint);
            canvas.drawTextOnPath("h₁", lateralHeightLine, 0, -5 * density, textPaint);
        }
        if (figureType == FigureType.BaseSpan) {
            canvas.drawPath(baseSpanPath, highlightPaint);
            canvas.drawTextOnPath("S", baseSpanPath, 0, -5 * density, textPaint);
        }

        if (figureType == FigureType.LateralEdge) {
            canvas.drawPath(lateralEdgeLine, shadePaint);
            canvas.drawTextOnPath("b", lateralEdgeLine, 0, -5 * density, textPaint);
        }

        // Half-triangle overlay: apex, the foot of the height, and the right-front edge midpoint,
        // highlighted on top of the layers drawn earlier.
        if (figureKind == PyramidType.HexagonPyramidCrossSectionIsoscelesHalfTriangle) {
            canvas.drawPath(hexHalfTriangleA, edgePaint);
            canvas.drawPath(hexHalfTriangleA, highlightPaint);
            canvas.drawPath(baseTriangle, dashedPaint);
            if (showHeightA)
                canvas.drawTextOnPath("H", heightLine, 0, 13 * density, textPaint);
            if (showSideB) {
                canvas.drawTextOnPath("h₁", lateralHeightLine, 0, -5 * density, textPaint);
            }

            arcBounds.set(bounds.right + gap / 2 - markRadius, bounds.bottom - gap / 2 - markRadius,
                    bounds.right + gap / 2 + markRadius, bounds.bottom - gap / 2 + markRadius);

            if (showBeta) {
                arcBounds.set(crossXRight - markRadius, crossYTop - markRadius, crossXRight + markRadius, crossYTop + markRadius);
                canvas.drawArc(arcBounds, 90 - angleBeta - (90 - angleBase) + 180, angleBeta, true, highlightPaint);
                canvas.drawText("β", arcBounds.centerX() - 10 * density, arcBounds.centerY() - 7 * density, subscriptPaint);
            }
            if (showSideA) {
                // S, an underscore and 2 are stacked at increasing offsets below baseSpanPath so
                // they read as the fraction S/2.
                canvas.drawTextOnPath("S", baseSpanPath, Dimens.dp(6), 13 * density, textPaint);
                canvas.drawTextOnPath("_", baseSpanPath, Dimens.dp(6), 15 * density, textPaint);
                canvas.drawTextOnPath("2", baseSpanPath, Dimens.dp(6), 27 * density, textPaint);
            }

            // Doubled marker box around the apex for the half-angle wedge, which sweeps
            // angleAlphaDeg / 2.
            arcBounds.set(apexPoint.x - markRadius * 2, bounds.top - gap - markRadius * 2, apexPoint.x + markRadius * 2, bounds.top - gap + markRadius * 2);
            if (showAlpha) {
                canvas.drawArc(arcBounds, 90 - angleBeta + angleAlphaDeg, angleAlphaDeg / 2, true, highlightPaint);
                canvas.drawText("α", apexPoint.x + 22 * density, arcBounds.bottom - Dimens.dp(30), subscriptPaint);
                canvas.drawText("_", apexPoint.x + 22 * density, arcBounds.bottom - Dimens.dp(28), subscriptPaint);
                canvas.drawText("2", apexPoint.x + 22 * density, arcBounds.bottom - Dimens.dp(17), subscriptPaint);
            }
        }
        // Half of the front face: the apex, the midpoint of the front edge below it, and the
        // front-left vertex. heightLeftEdge is the face height h₁ and baseLeftEdge the slanted
        // side b.
        if (figureKind == PyramidType.HexagonPyramidFaceIsoscelesHalfTriangle) {
            canvas.drawPath(faceTriangleRight, edgePaint);
            canvas.drawPath(faceTriangleRight, shadePaint);
            canvas.drawPath(diagonalPath, outlinePaint);
            if (showSideB) {
                canvas.drawTextOnPath("b", baseLeftEdge, 0, Dimens.dp(-5), textPaint);
            }
            if (showHeightA) {
                canvas.drawTextOnPath("h₁", heightLeftEdge, 0, Dimens.dp(-5), textPaint);
            }

            // Half-size marker at the front-left vertex, sweeping angleGammaA up from the front
            // edge.
            if (showBeta) {
                arcBounds.set(bounds.left + baseHalfWidth - markRadius / 2, bounds.bottom - markRadius / 2,
                        bounds.left + baseHalfWidth + markRadius / 2, bounds.bottom + markRadius / 2);
                canvas.drawArc(arcBounds, -angleGammaA, angleGammaA, true, highlightPaint);
                canvas.drawText("γ", arcBounds.centerX() - 6 * density, arcBounds.centerY() + 7 * density, subscriptPaint);
            }
            if (showSideA) {
                // The stacked a/2 sits under the apex x, which is the midpoint of the front edge.
                canvas.drawText("a", apexPoint.x - Dimens.dp(7), bounds.bottom - Dimens.dp(15), textPaint);
                canvas.drawText("_", apexPoint.x - Dimens.dp(7), bounds.bottom - Dimens.dp(13), textPaint);
                canvas.drawText("2", apexPoint.x - Dimens.dp(7), bounds.bottom - Dimens.dp(2), textPaint);
            }
            if (showAlpha) {
                arcBounds.set(apexPoint.x - markRadius * 2, bounds.top - gap - markRadius * 2, apexPoint.x + markRadius * 2, bounds.top - gap + markRadius * 2);
                // The wedge is angleLateral / 2 wide, half the apex angle of the front face.
                canvas.drawArc(arcBounds, (180 - angleGammaA) - angleLateral / 2, angleLateral / 2, true, highlightPaint);

                canvas.drawText("δ", apexPoint.x - 15 * density, arcBounds.bottom - Dimens.dp(30), subscriptPaint);
                canvas.drawText("_", apexPoint.x - 15 * density, arcBounds.bottom - Dimens.dp(28), subscriptPaint);
                canvas.drawText("2", apexPoint.x - 15 * density, arcBounds.bottom - Dimens.dp(17), subscriptPaint);
            }
        }
        // Triangle of the apex, the foot of the height, and the right hexagon vertex;
        // edgeCrossSectionBase is its base along the middle row.
        if (figureKind == PyramidType.HexagonPyramidCrossSectionByEdgesIsoscelesHalfTriangle) {
            canvas.drawPath(crossSectionTriangleBase, edgePaint);
            canvas.drawPath(baseTriangle, dashedPaint);
            canvas.drawPath(heightLine, highlightPaint);
            canvas.drawPath(edgeCrossSectionBase, highlightPaint);
            canvas.drawPath(lateralEdgeLine, shadePaint);
            if (showHeightA)
                canvas.drawTextOnPath("H", heightLine, 0, 14 * density, textPaint);
            if (showSideB)
                canvas.drawTextOnPath("b", lateralEdgeLine, 0, Dimens.dp(-5), textPaint);

            if (showBeta) {
                // Marker at the right hexagon vertex; the wedge starts at 180 + angleDelta and
                // sweeps -angleDelta, so it runs back toward the horizontal pointing left.
                arcBounds.set(bounds.left + baseHalfWidth * 2.5f + offsetX - markRadius, bounds.bottom - heightUnit + verticalInset - markRadius,
                        bounds.left + baseHalfWidth * 2.5f + offsetX + markRadius, bounds.bottom - heightUnit + verticalInset + markRadius);
                canvas.drawArc(arcBounds, 180 + angleDelta, -angleDelta, true, highlightPaint);
                canvas.drawText("ε", arcBounds.centerX() - 10 * density, arcBounds.centerY() - 5 * density, subscriptPaint);
            }
            if (showSideA) {
                canvas.drawTextOnPath("S", edgeCrossSectionBase, Dimens.dp(-15), 12 * density, textPaint);
                canvas.drawTextOnPath("_", edgeCrossSectionBase, Dimens.dp(-15), 14 * density, textPaint);
                canvas.drawTextOnPath("2", edgeCrossSectionBase, Dimens.dp(-15), 25 * density, textPaint);
            }
            if (showAlpha) {
                arcBounds.set(apexPoint.x - markRadius, apexPoint.y - markRadius, apexPoint.x + markRadius, apexPoint.y + markRadius);
                // Half of angleEpsilon, starting where the full apex wedge would start, so it
                // covers the half nearer 0°.
                canvas.drawArc(arcBounds, (180 - angleEpsilon) / 2, angleEpsilon / 2, true, highlightPaint);
                canvas.drawText("ζ", apexPoint.x + 20 * density, arcBounds.bottom - Dimens.dp(20), subscriptPaint);
                canvas.drawText("_", apexPoint.x + 20 * density, arcBounds.bottom - Dimens.dp(16), subscriptPaint);
                canvas.drawText("2", apexPoint.x + 20 * density, arcBounds.bottom - Dimens.dp(5), subscriptPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base view draws first, so the pyramid is layered over whatever it paints.
        super.onDraw(canvas);
        drawFigure(canvas);
    }

    /**
     * Rebuilds every path and angle from the new size, with new Path objects each time, so
     * drawFigure always sees one consistent set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        int cw = getWidth();
        // The drawing square is the smaller of the width and the shortened height, centred in the
        // other direction.
        int ch = getHeight() - Dimens.dp(5);
        int size = Math.min(cw, ch);
        int inset = (int) (10 * density);
        // Example: density 2 gives gap 70 px; density 1.5 gives 45 px.
        gap = (int) (density < 2.0 ? 30 * density : 35 * density);
        int arcSize = (int) (23 * density);
        // Example: ch 1000, cw 800, density 2 gives size 800, inset 20, gap 70. That makes bounds
        // left 37 (gap/4 truncates to 17), top 190, right 693 and bottom 880.
        bounds.set(inset + (cw - size) / 2 + gap / 4, inset + (ch - size) / 2 + gap,
                (cw - size) / 2 + size - inset - gap - gap / 4, (ch - size) / 2 + size - inset);
        outlinePath = new Path();
        outlinePath.moveTo(bounds.left, bounds.bottom);
        outlinePath.lineTo(bounds.left + gap, bounds.bottom - gap);
        outlinePath.lineTo(bounds.right + gap, bounds.bottom - gap);
        outlinePath.lineTo(bounds.right, bounds.bottom);
        outlinePath.close();

        // The hexagon's front-to-back depth is drawn as two heightUnit steps, each shortened by
        // verticalInset.
        heightUnit = gap;
        // 2 * gap / √3; with gap 70 this is about 80.83 px. It is the front edge length, and the
        // hexagon's x positions are 0.5, 1, 2 and 2.5 times it from bounds.left.
        baseHalfWidth = (float) ((2 * heightUnit) / Math.sqrt(3));
        // Shifts the back vertices and the right vertex rightward to give the oblique look.
        offsetX = Dimens.dp(7);
        apexPoint = new Point();
        // The cast truncates, so apex x can sit up to a pixel left of the true front-edge
        // midpoint. With the example bounds, 37 + 121.24 gives 158.
        apexPoint.x = (int) (bounds.left + baseHalfWidth + baseHalfWidth / 2);
        // Puts the apex gap pixels above bounds.top; the bounds top was pushed down by gap to
        // leave that room.
        apexPoint.y = bounds.top - gap;

        //hexagon base
        basePolygon = new Path();
        // Vertices in order: back-left, back-right, right, front-right, front-left, left. Three
        // rows: bounds.bottom, one step up (middle row), two steps up (back row).
        basePolygon.moveTo(bounds.left + baseHalfWidth + offsetX, bounds.bottom - heightUnit * 2 + verticalInset * 2);
        basePolygon.lineTo(bounds.left + baseHalfWidth * 2 + offsetX, bounds.bottom - heightUnit * 2 + verticalInset * 2);
        basePolygon.lineTo(bounds.left + baseHalfWidth * 2.5f + offsetX, bounds.bottom - heightUnit + verticalInset);
        basePolygon.lineTo(bounds.left + baseHalfWidth * 2, bounds.bottom);
        basePolygon.lineTo(bounds.left + baseHalfWidth, bounds.bottom);
        basePolygon.lineTo(bounds.left + baseHalfWidth * 0.5f, bounds.bottom - heightUnit + verticalInset);
        basePolygon.close();

        // Open path over the three back edges, from the left vertex to the right vertex.
        farBaseEdges = new Path();
        farBaseEdges.moveTo(bounds.left + baseHalfWidth * 0.5f, bounds.bottom - heightUnit + verticalInset);
        farBaseEdges.lineTo(bounds.left + baseHalfWidth + offsetX, bounds.bottom - heightUnit * 2 + verticalInset * 2);
        farBaseEdges.lineTo(bounds.left + baseHalfWidth * 2 + offsetX, bounds.bottom - heightUnit * 2 + verticalInset * 2);
        farBaseEdges.lineTo(bounds.left + baseHalfWidth * 2.5f + offsetX, bounds.bottom - heightUnit + verticalInset);

        // Open path over the three front edges, from the right vertex back to the left vertex.
        nearBaseEdges = new Path();
        nearBaseEdges.moveTo(bounds.left + baseHalfWidth * 2.5f + offsetX, bounds.bottom - heightUnit + verticalInset);
        nearBaseEdges.lineTo(bounds.left + baseHalfWidth * 2, bounds.bottom);
        nearBaseEdges.lineTo(bounds.left + baseHalfWidth, bounds.bottom);
        nearBaseEdges.lineTo(bounds.left + baseHalfWidth * 0.5f, bounds.bottom - heightUnit + verticalInset);

        float biasY = Dimens.dp(2);
        innerOutline = new Path();
        innerOutline.moveTo(bounds.left + baseHalfWidth + offsetX, verticalInset + biasY);
        innerOutline.lineTo(bounds.left + baseHalfWidth * 2 + offsetX, verticalInset + biasY);
        innerOutline.lineTo(bounds.left + baseHalfWidth * 2.5f + offsetX, heightUnit + biasY);
        innerOutline.lineTo(bounds.left + baseHalfWidth * 2, heightUnit * 2 + biasY - verticalInset);
        innerOutline.lineTo(bounds.left + baseHalfWidth, heightUnit * 2 + biasY - verticalInset);
        innerOutline.lineTo(bounds.left + baseHalfWidth * 0.5f, heightUnit + biasY);
        innerOutline.close();

        // Front face: the apex and the two ends of the front edge.
        baseTriangle = new Path();
        baseTriangle.moveTo(apexPoint.x, apexPoint.y);
        baseTriangle.lineTo(bounds.left + baseHalfWidth * 2, bounds.bottom);
        baseTriangle.lineTo(bounds.left + baseHalfWidth, bounds.bottom);
        baseTriangle.close();

        faceTriangleRight = new Path();
        faceTriangleRight.moveTo(apexPoint.x, apexPoint.y);
        faceTriangleRight.lineTo(apexPoint.x, bounds.bottom);
        faceTriangleRight.lineTo(bounds.left + baseHalfWidth, bounds.bottom);
        faceTriangleRight.close();
        baseLeftEdge = new Path();
        baseLeftEdge.moveTo(bounds.left + baseHalfWidth, bounds.bottom);
        baseLeftEdge.lineTo(apexPoint.x, apexPoint.y);

        heightLeftEdge = new Path();
        heightLeftEdge.moveTo(apexPoint.x, apexPoint.y);
        heightLeftEdge.lineTo(apexPoint.x, bounds.bottom);

        apexToBackLeft = new Path();
        apexToBackLeft.moveTo(apexPoint.x, apexPoint.y);
        apexToBackLeft.lineTo(bounds.left + baseHalfWidth + offsetX, bounds.bottom - heightUnit * 2 + verticalInset * 2);

        apexToBackRight = new Path();
        apexToBackRight.moveTo(apexPoint.x, apexPoint.y);
        apexToBackRight.lineTo(bounds.left + baseHalfWidth * 2 + offsetX, bounds.bottom - heightUnit * 2 + verticalInset * 2);

        apexToLeftFoot = new Path();
        apexToLeftFoot.moveTo(apexPoint.x, apexPoint.y);
        apexToLeftFoot.lineTo(bounds.left + baseHalfWidth * 0.5f, bounds.bottom - heightUnit + verticalInset);

        apexToRightEdge = new Path();
        apexToRightEdge.moveTo(apexPoint.x, apexPoint.y);
        apexToRightEdge.lineTo(bounds.left + baseHalfWidth * 2.5f + offsetX, bounds.bottom - heightUnit + verticalInset);
        // forceClosed is false, so the length of each two-point path is the straight
        // apex-to-vertex distance.
        PathMeasure pm = new PathMeasure(apexToLeftFoot, false);
        leftEdgeLength = pm.getLength();
        pm.setPath(apexToRightEdge, false);
        rightEdgeLength = pm.getLength();

        // Two-segment outlines from the apex down to the left and right vertices, then on to the
        // front edge ends; they close the side faces for fill.
        crossSectionLeft = new Path();
        crossSectionLeft.moveTo(apexPoint.x, apexPoint.y);
        crossSectionLeft.lineTo(bounds.left + baseHalfWidth * 0.5f, bounds.bottom - heightUnit + verticalInset);
        crossSectionLeft.lineTo(bounds.left + baseHalfWidth, bounds.bottom);

        crossSectionRight = new Path();
        crossSectionRight.moveTo(apexPoint.x, apexPoint.y);
        crossSectionRight.lineTo(bounds.left + baseHalfWidth * 2.5f + offsetX, bounds.bottom - heightUnit + verticalInset);
        crossSectionRight.lineTo(bounds.left + baseHalfWidth * 2, bounds.bottom);

        // Shares the same Path object as apexToRightEdge, so both names refer to one line.
        lateralEdgeLine = apexToRightEdge;

        // Ends on the middle row at the apex x, the foot used by the height and the half-triangle
        // overlays.
        heightLine = new Path();
        heightLine.moveTo(apexPoint.x, apexPoint.y);
        heightLine.lineTo(apexPoint.x, bounds.bottom - heightUnit + verticalInset);

        apexHeight = (bounds.bottom - heightUnit + verticalInset) - apexPoint.y;

        baseSideLine = new Path();
        baseSideLine.moveTo(bounds.left + baseHalfWidth, bounds.bottom);
        baseSideLine.lineTo(bounds.left + baseHalfWidth * 2, bounds.bottom);

        // Both distances are computed in float from the integer bounds and apex, to match the
        // lengths the solver receives below.
        sideDistanceA = (float) Math.sqrt((((bounds.left + baseHalfWidth) - apexPoint.x) * ((bounds.left + baseHalfWidth) - apexPoint.x)
                + (bounds.bottom - apexPoint.y) * (bounds.bottom - apexPoint.y)));
        sideDistanceB = (float) Math.sqrt((((bounds.left + baseHalfWidth * 2) - apexPoint.x) * ((bounds.left + baseHalfWidth * 2) - apexPoint.x)
                + (bounds.bottom - apexPoint.y) * (bounds.bottom - apexPoint.y)));

        crossSectionEdgeLine = new Path();
        crossSectionEdgeLine.moveTo(bounds.left + baseHalfWidth * 2, bounds.bottom);
        crossSectionEdgeLine.lineTo(bounds.left + baseHalfWidth * 2.5f + offsetX, bounds.bottom - heightUnit + verticalInset);

        // Ends at the midpoint of the right-front edge, the one from (2w, bottom) to (2.5w +
        // offsetX, middle row).
        lateralHeightLine = new Path();
        lateralHeightLine.moveTo(apexPoint.x, apexPoint.y);
        lateralHeightLine.lineTo(bounds.left + baseHalfWidth * 2 + (bounds.left + baseHalfWidth * 2.5f + offsetX - (bounds.left + baseHalfWidth * 2)) / 2,
                bounds.bottom - (bounds.bottom - (bounds.bottom - heightUnit + verticalInset)) / 2);

        // Apex, the height foot and the right-front edge midpoint, closed back to the apex.
        hexHalfTriangleA = new Path();
        hexHalfTriangleA.moveTo(apexPoint.x, apexPoint.y);
        hexHalfTriangleA.lineTo(apexPoint.x, bounds.bottom - heightUnit + verticalInset);
        hexHalfTriangleA.lineTo(bounds.left + baseHalfWidth * 2 + (bounds.left + baseHalfWidth * 2.5f + offsetX - (bounds.left + baseHalfWidth * 2)) / 2,
                bounds.bottom - (bounds.bottom - (bounds.bottom - heightUnit + verticalInset)) / 2);
        hexHalfTriangleA.close();

        // Runs from the apex to the midpoint of the left-back edge, from the left vertex to the
        // back-left vertex.
        apexAnglePath = new Path();
        apexAnglePath.moveTo(apexPoint.x, apexPoint.y);
        apexAnglePath.lineTo(bounds.left + baseHalfWidth * 0.5f + (bounds.left + baseHalfWidth + offsetX - (bounds.left + baseHalfWidth * 0.5f)) / 2,
                bounds.bottom - heightUnit + verticalInset -
                        (bounds.bottom - heightUnit + verticalInset - (bounds.bottom - heightUnit * 2 + verticalInset * 2)) / 2);

        // Joins the two edge midpoints; these are the same points stored in the cross-coordinate
        // fields below.
        baseSpanPath = new Path();
        baseSpanPath.moveTo(bounds.left + baseHalfWidth * 0.5f + (bounds.left + baseHalfWidth + offsetX - (bounds.left + baseHalfWidth * 0.5f)) / 2,
                bounds.bottom - heightUnit + verticalInset -
                        (bounds.bottom - heightUnit + verticalInset - (bounds.bottom - heightUnit * 2 + verticalInset * 2)) / 2);
        baseSpanPath.lineTo(bounds.left + baseHalfWidth * 2 + (bounds.left + baseHalfWidth * 2.5f + offsetX - (bounds.left + baseHalfWidth * 2)) / 2,
                bounds.bottom - (bounds.bottom - (bounds.bottom - heightUnit + verticalInset)) / 2);

        // The averages simplify: crossYTop = bounds.bottom - (heightUnit - verticalInset) / 2,
        // halfway between the bottom and middle rows.
        crossXLeft = bounds.left + baseHalfWidth * 0.5f + (bounds.left + baseHalfWidth + offsetX - (bounds.left + baseHalfWidth * 0.5f)) / 2;
        crossYBottom = bounds.bottom - heightUnit + verticalInset -
                (bounds.bottom - heightUnit + verticalInset - (bounds.bottom - heightUnit * 2 + verticalInset * 2)) / 2;
        crossXRight = bounds.left + baseHalfWidth * 2 + (bounds.left + baseHalfWidth * 2.5f + offsetX - (bounds.left + baseHalfWidth * 2)) / 2;
        crossYTop = bounds.bottom - (bounds.bottom - (bounds.bottom - heightUnit + verticalInset)) / 2;
        // Pythagorean lengths of the cross-section triangle's sides, computed from the stored
        // midpoints and the apex.
        sideLengthA = Math.sqrt((crossXRight - apexPoint.x) * (crossXRight - apexPoint.x) + (crossYTop - apexPoint.y) * (crossYTop - apexPoint.y));
        sideLengthB = Math.sqrt((crossXLeft - crossXRight) * (crossXLeft - crossXRight) + (crossYBottom - crossYTop) * (crossYBottom - crossYTop));
        sideLengthC = Math.sqrt((crossXLeft - apexPoint.x) * (crossXLeft - apexPoint.x) + (crossYBottom - apexPoint.y) * (crossYBottom - apexPoint.y));
        // Vertical drop from the apex to the right-front midpoint; it is positive because screen y
        // grows downward.
        heightDelta = crossYTop - apexPoint.y;
        // heightDelta / sideLengthA is the sine of the slope of the apex-to-midpoint segment. It
        // goes through DoubleFormat.inverse with Sin, and the result is used as an arc angle in
        // degrees.
        angleBase = (float) DoubleFormat.inverse(Trigonometry.TrigFunction.Sin, heightDelta / sideLengthA);
        // Solves the cross-section triangle from its three sides; the two unknown angles it
        // returns become angleAlphaDeg and angleBeta.
        TriangleSolver t = new TriangleSolver(SaleType.Triangle);
        t.setSide(LabelKind.SideA.ordinal(), ExactNumber.toValue((float) sideLengthA));
        t.setSide(LabelKind.SideB.ordinal(), ExactNumber.toValue((float) sideLengthB));
        t.setSide(LabelKind.SideC.ordinal(), ExactNumber.toValue((float) sideLengthC));
        t.setUnknown(LabelKind.Beta);
        t.setUnknown(LabelKind.Gamma);
        angleAlphaDeg = (float) t.getAngleFirst().getValue();
        angleBeta = (float) t.getAngleSecond().getValue();

        // Closed cross-section triangle: the left-back midpoint, the right-front midpoint, then
        // the apex.
        crossSectionPath = new Path();
        crossSectionPath.moveTo(bounds.left + baseHalfWidth * 0.5f + (bounds.left + baseHalfWidth + offsetX - (bounds.left + baseHalfWidth * 0.5f)) / 2,
                bounds.bottom - heightUnit + verticalInset -
                        (bounds.bottom - heightUnit + verticalInset - (bounds.bottom - heightUnit * 2 + verticalInset * 2)) / 2);
        crossSectionPath.lineTo(bounds.left + baseHalfWidth * 2 + (bounds.left + baseHalfWidth * 2.5f + offsetX - (bounds.left + baseHalfWidth * 2)) / 2,
                bounds.bottom - (bounds.bottom - (bounds.bottom - heightUnit + verticalInset)) / 2);
        crossSectionPath.lineTo(apexPoint.x, apexPoint.y);
        crossSectionPath.close();

        rightLine = new Path();
        rightLine.moveTo(bounds.left + baseHalfWidth * 0.5f, biasY + heightUnit);
        rightLine.lineTo(bounds.left + baseHalfWidth * 2.5f + offsetX, bounds.bottom - heightUnit + verticalInset);

        // Base of the edge cross-section half-triangle, along the middle row from the height foot
        // to the right vertex.
        edgeCrossSectionBase = new Path();
        edgeCrossSectionBase.moveTo(apexPoint.x, bounds.bottom - heightUnit + verticalInset);
        edgeCrossSectionBase.lineTo(bounds.left + baseHalfWidth * 2.5f + offsetX, bounds.bottom - heightUnit + verticalInset);

        // Joins the left and right hexagon vertices, both on the middle row, so it is horizontal.
        diagonalPath = new Path();
        diagonalPath.moveTo(bounds.left + baseHalfWidth * 0.5f, bounds.bottom - heightUnit + verticalInset);
        diagonalPath.lineTo(bounds.left + baseHalfWidth * 2.5f + offsetX, bounds.bottom - heightUnit + verticalInset);

        pm.setPath(diagonalPath, false);
        diagonalLength = pm.getLength();

        // Triangle of the two middle-row vertices and the apex.
        edgeCrossPath = new Path();
        edgeCrossPath.moveTo(bounds.left + baseHalfWidth * 0.5f, bounds.bottom - heightUnit + verticalInset);
        edgeCrossPath.lineTo(bounds.left + baseHalfWidth * 2.5f + offsetX, bounds.bottom - heightUnit + verticalInset);
        edgeCrossPath.lineTo(apexPoint.x, apexPoint.y);
        edgeCrossPath.close();

        // Apex, the height foot and the right vertex, closed.
        crossSectionTriangleBase = new Path();
        crossSectionTriangleBase.moveTo(apexPoint.x, bounds.bottom - heightUnit + verticalInset);
        crossSectionTriangleBase.lineTo(bounds.left + baseHalfWidth * 2.5f + offsetX, bounds.bottom - heightUnit + verticalInset);
        crossSectionTriangleBase.lineTo(apexPoint.x, apexPoint.y);
        crossSectionTriangleBase.close();

        leftLine = new Path();
        leftLine.moveTo(bounds.left + baseHalfWidth, biasY + heightUnit * 2 - verticalInset);
        leftLine.lineTo(bounds.left + baseHalfWidth * 2, bounds.bottom);
        leftArcBounds.set(bounds.left + baseHalfWidth * 2.5f + offsetX - arcSize, bounds.bottom - heightUnit + verticalInset - arcSize,
                bounds.left + baseHalfWidth * 2.5f + offsetX + arcSize, bounds.bottom - heightUnit + verticalInset + arcSize);

        arcBounds.set(bounds.left + baseHalfWidth * 2 - arcSize, bounds.bottom - arcSize, bounds.left + baseHalfWidth * 2 + arcSize, bounds.bottom + arcSize);

        // The front edge spans baseHalfWidth, so the front face triangle's base equals it.
        baseDiagonalLength = baseHalfWidth;
        {
            // Front face triangle: the two slanted sides and the front edge. Its two solved angles
            // feed the γ marker at the front-left vertex and the apex marker.
            TriangleSolver t1 = new TriangleSolver(SaleType.Triangle);
            t1.setSide(LabelKind.SideA.ordinal(), ExactNumber.toValue(sideDistanceA));
            t1.setSide(LabelKind.SideB.ordinal(), ExactNumber.toValue(sideDistanceB));
            t1.setSide(LabelKind.SideC.ordinal(), ExactNumber.toValue((float) baseDiagonalLength));
            t1.setUnknown(LabelKind.Beta);
            t1.setUnknown(LabelKind.Gamma);
            angleGammaA = (float) t1.getAngleFirst().getValue();
            angleLateral = (float) t1.getAngleSecond().getValue();
        }
        {
            // Triangle of the apex and the two middle-row vertices, from the measured path
            // lengths; its angles feed the markers at the left vertex and at the apex.
            TriangleSolver t1 = new TriangleSolver(SaleType.Triangle);
            t1.setSide(LabelKind.SideA.ordinal(), ExactNumber.toValue(leftEdgeLength));
            t1.setSide(LabelKind.SideB.ordinal(), ExactNumber.toValue(rightEdgeLength));
            t1.setSide(LabelKind.SideC.ordinal(), ExactNumber.toValue(diagonalLength));
            t1.setUnknown(LabelKind.Beta);
            t1.setUnknown(LabelKind.Gamma);
            angleDelta = (float) t1.getAngleFirst().getValue();
            angleEpsilon = (float) t1.getAngleSecond().getValue();
        }

        rightArcBounds.set(bounds.left + baseHalfWidth - arcSize, biasY + heightUnit * 2 - verticalInset - arcSize,
                bounds.left + baseHalfWidth + arcSize, biasY + heightUnit * 2 - verticalInset + arcSize);
    }

    @Override
    public void setFigureType(int value) {
        // An out-of-range value throws ArrayIndexOutOfBoundsException before invalidate runs.
        // Until this is first called, figureType is null and drawFigure takes the wireframe
        // branch.
        figureType = FigureType.values()[value];
        // Schedules onDraw so the new highlight shows; no geometry is rebuilt, because the paths
        // do not depend on figureType.
        invalidate();
    }
}
