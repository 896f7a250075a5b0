/*
 * Draws a square pyramid in a fixed oblique projection as an Android view, and highlights the
 * quantity that the current query mode asks about. onSizeChanged derives all of the geometry from
 * the view size: a padded square, a base parallelogram whose back edge is shifted right and up by
 * inset, and an apex above the base centre. From these points it builds the paths, the pixel
 * lengths between them and angles found with the law of cosines. setMode stores the mode and
 * invalidates the view, and onDraw then calls drawDiagram, which layers the paths using paints
 * from BaseShapeView, choosing by mode and by the pyramid type and label flags fixed at
 * construction. The paths exist only after the first onSizeChanged, so drawing depends on the size
 * having been set first.
 */
package app.ui.pyramid2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import app.geometry.LabelKind;
import app.geometry.PyramidType;
import app.geometry.QueryMode;
import app.solid.view.BaseShapeView;
import calc.core.Dimens;
import calc.core.figure.FigureAttributes;
import math.expr.DoubleFormat;
import math.expr.TrigFunction;

/**
 * Each call to onSizeChanged recomputes every geometry field together, so the paths, lengths and
 * angles describe one layout.
 */
public class PyramidView extends BaseShapeView {

    /**
     * Pixels per density-independent pixel, which scales the inset, the arc radius and the text
     * offsets. The initializer runs after super(context, attributes) has returned, so getContext()
     * is available here.
     */
    protected final float density = getContext().getResources().getDisplayMetrics().density;
    /**
     * The front base edge lies along bounds.bottom from bounds.left to bounds.right. The apex sits
     * inset above bounds.top and the back edge reaches inset past bounds.right, so the figure
     * fills the padded square.
     */
    protected Rect bounds;
    /**
     * Scratch oval reused for every arc and symbol position. Each drawing step sets it again just
     * before use, so no value carries over from an earlier step.
     */
    protected RectF arcBounds;

    /**
     * Chosen by attributes.index(); an index outside the enum's range throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    private final PyramidType pyramidType;

    /**
     * Null until setMode is first called. drawDiagram compares it only with ==, so a null mode
     * takes the generic branch that outlines the front face and highlights nothing.
     */
    private QueryMode mode;

    /**
     * Label flags are read once by LabelKind ordinal. They only decide which letters and labelled
     * arcs the three half-triangle types draw.
     */
    private final boolean hasSideA;
    private final boolean hasHeightA;
    private final boolean hasSideB;
    private final boolean hasAlpha;
    private final boolean hasBeta;

    /**
     * Pixel shift of the back base edge to the right and upward, and also the room kept above
     * bounds.top for the apex.
     */
    int inset;
    /**
     * Radius of the angle-mark arcs: 20 dp, so 60 px at density 3. The labelled half-triangle arcs
     * at the apex use twice this radius.
     */
    float arcRadius;
    Path baseOutline;
    Path frontFace; // for drawing as face, begin at bottom left
    Path rightBackEdge;
    Path leftBackEdge;
    Path baseLine;
    Path baseDiagonal;
    Path lateralEdgeRight;
    Path leftMidEdge;
    Path heightLine;
    Path rightMidHeight;
    Path halfBaseLine;
    Path leftFrontEdge;
    Path rightFrontEdge;
    Path apexDiagonal;
    Path crossSectionArea;
    Path crossSectionEdges;
    Path leftBaseEdge;
    Path faceHeightLine;
    Path halfTriangle;
    private Path byEdgesHalfTriangle;
    Path faceTriangle;
    private Path byEdgesBaseLine;

    float baseWidth;
    float apexHeight;
    float lateralLength;
    float slantLeftLength;
    float slantRightLength;
    float depthRightLength;
    float depthLeftLength;
    /**
     * Degrees found with the law of cosines on the on-screen pixel lengths rather than on the
     * solid's true shape, so they only aim the arcs at the drawn lines.
     */
    float baseLeftAngle;
    float baseRightAngle;
    float depthLeftAngle;
    float depthRightAngle;
    double apexAngle;
    double apexArcSweep;
    Point baseCentre;

    /**
     * Fixes the type, the label flags and the arc radius; the geometry waits for onSizeChanged
     * because the size is not known yet.
     */
    public PyramidView(Context context, FigureAttributes attributes) {
        super(context, attributes);
        pyramidType = PyramidType.values()[attributes.index()];
        hasSideA = attributes.has(LabelKind.SideA.ordinal());
        hasHeightA = attributes.has(LabelKind.HeightA.ordinal());
        hasSideB = attributes.has(LabelKind.SideB.ordinal());
        hasAlpha = attributes.has(LabelKind.Alpha.ordinal());
        hasBeta = attributes.has(LabelKind.Beta.ordinal());
        bounds = new Rect();
        arcBounds = new RectF();
        arcRadius = 20 * density;
    }

    /**
     * Paints in layers, where later calls cover earlier ones. The order of the blocks therefore
     * decides which strokes stay visible: the base edges first, then the mode fills, hidden lines,
     * single-line highlights and arcs, and last the type-specific overlays and labels.
     */
    private void drawDiagram(Canvas canvas) {

        // Base layer for every type and mode: the front-right side and the back-right face are
        // drawn solid, and the left side, back edge and back-left edge are drawn hidden.
        canvas.drawPath(rightBackEdge, edgePaint);
        canvas.drawPath(leftFrontEdge, hiddenPaint);
        canvas.drawPath(rightFrontEdge, edgePaint);
        canvas.drawPath(leftBackEdge, hiddenPaint);

        // Fills the apex, right-midpoint and centre right triangle before the mode layers, so
        // their strokes land on top of the fill.
        if (pyramidType == PyramidType.SquarePyramidCrossSectionIsoscelesHalfTriangle) {
            canvas.drawPath(halfTriangle, fillPaint);
            canvas.drawPath(halfTriangle, anglePaint);
        }

        // The edges are redrawn after the filled face so that the fill does not cover them.
        if (mode == QueryMode.FaceArea) {
            canvas.drawPath(frontFace, areaPaint);
            canvas.drawPath(frontFace, highlightPaint);
            canvas.drawPath(leftFrontEdge, hiddenPaint);
            canvas.drawPath(rightFrontEdge, edgePaint);
            canvas.drawPath(leftBackEdge, hiddenPaint);
        } else if (mode != QueryMode.Volume && mode != QueryMode.Area) {
            canvas.drawPath(frontFace, edgePaint);
            canvas.drawPath(rightFrontEdge, edgePaint);
            if (mode == QueryMode.AreaCrossSectionByEdges) {
                canvas.drawPath(crossSectionEdges, areaPaint);
                canvas.drawPath(crossSectionEdges, highlightPaint);
                canvas.drawPath(apexDiagonal, edgePaint);
            } else if (mode == QueryMode.AreaCrossSection) {
                canvas.drawPath(crossSectionArea, areaPaint);
                canvas.drawPath(crossSectionArea, highlightPaint);
                canvas.drawPath(apexDiagonal, edgePaint);
            }
            canvas.drawPath(leftFrontEdge, hiddenPaint);
            canvas.drawPath(leftBackEdge, hiddenPaint);
        }

        // Fills the base parallelogram and marks its sides, then redraws the apex-to-front-right
        // line over the fill.
        if (mode == QueryMode.BaseArea) {
            canvas.drawPath(baseOutline, areaPaint);
            canvas.drawPath(leftFrontEdge, anglePaint);
            canvas.drawPath(rightFrontEdge, highlightPaint);
            canvas.drawPath(baseLine, highlightPaint);
            canvas.drawPath(apexDiagonal, edgePaint);
        }

        if (mode == QueryMode.BasePerimeter) {
            canvas.drawPath(rightFrontEdge, highlightPaint);
            canvas.drawPath(leftFrontEdge, highlightPaint);
            canvas.drawPath(baseLine, highlightPaint);
        }

        // The two cross-section half-triangle types skip these hidden lines. The by-edges type
        // draws heightLine itself later, in anglePaint.
        if (pyramidType != PyramidType.SquarePyramidCrossSectionIsoscelesHalfTriangle
                && pyramidType != PyramidType.SquarePyramidCrossSectionByEdgesIsoscelesHalfTriangle) {
            canvas.drawPath(heightLine, hiddenPaint);
            canvas.drawPath(rightMidHeight, hiddenPaint);
            canvas.drawPath(halfBaseLine, hiddenPaint);
        }
        canvas.drawPath(baseDiagonal, hiddenPaint);
        canvas.drawPath(leftMidEdge, hiddenPaint);

        if (mode == QueryMode.SideLength) {
            canvas.drawPath(baseLine, highlightPaint);
        } else if (mode == QueryMode.Height) {
            canvas.drawPath(heightLine, anglePaint);
        } else if (mode == QueryMode.BaseDiagonal) {
            canvas.drawPath(baseDiagonal, anglePaint);
        } else if (mode == QueryMode.LateralEdge) {
            canvas.drawPath(lateralEdgeRight, highlightPaint);
        } else if (mode == QueryMode.LateralHeight) {
            canvas.drawPath(rightMidHeight, anglePaint);
        }

        // Oval centred on the right-side midpoint, where halfBaseLine meets rightMidHeight. The
        // arc starts at 180°, pointing left along halfBaseLine, and sweeps apexAngle clockwise
        // toward the apex.
        arcBounds.set(bounds.right + inset/2 - arcRadius, bounds.bottom - inset/2 - arcRadius,
                bounds.right + inset/2 + arcRadius, bounds.bottom - inset/2 + arcRadius);
        if (mode == QueryMode.AngleCrossSection) {
            canvas.drawArc(arcBounds, 180f, (float)apexAngle, true, anglePaint);
        }

        // Oval centred on the apex. If apexAngle is 64.9, apexArcSweep is 50.2, and the start 90 -
        // 64.9 + 50.2 gives an arc from 75.3° to 125.5°.
        arcBounds.set(baseCentre.x - arcRadius, bounds.top - inset - arcRadius,
                baseCentre.x + arcRadius, bounds.top - inset + arcRadius);
        if (mode == QueryMode.AngleApex) {
            canvas.drawArc(arcBounds, (float)(90-apexAngle + apexArcSweep), (float)apexArcSweep, true, anglePaint);
        }

        // Arc at the front-left corner, from the left slant edge at -63.43° back to the base line
        // at 0° in the worked layout.
        if (mode == QueryMode.AngleBaseAndLateralEdges) {
            arcBounds.set(bounds.left - arcRadius, bounds.bottom - arcRadius,
                    bounds.left + arcRadius, bounds.bottom + arcRadius);
            canvas.drawArc(arcBounds, 0-baseLeftAngle, baseLeftAngle, true, anglePaint);
        }

        // Worked layout: the arc starts at 180 - 63.43 - 47.49 = 69.08°, toward the front-right
        // corner, and sweeps 47.49° to 116.57°, toward the front-left corner, covering the front
        // face's apex angle.
        if (mode == QueryMode.AngleLateralEdges) {
            arcBounds.set(baseCentre.x - arcRadius, bounds.top- inset - arcRadius,
                    baseCentre.x + arcRadius, bounds.top - inset + arcRadius);
            canvas.drawArc(arcBounds, 180f - baseLeftAngle - baseRightAngle, baseRightAngle, true, anglePaint);
        }

        // Starts on the left slant edge and sweeps depthLeftAngle to the base diagonal: from
        // -63.43° to -6.71° in the worked layout.
        if (mode == QueryMode.AngleLateralEdgeAndBase) {
            arcBounds.set(bounds.left - arcRadius, bounds.bottom - arcRadius,
                    bounds.left + arcRadius, bounds.bottom + arcRadius);
            canvas.drawArc(arcBounds, 0-baseLeftAngle, depthLeftAngle, true, anglePaint);
        }

        // Worked layout: the arc runs from 60.46°, toward the back-right corner, through 56.11° to
        // 116.57°, toward the front-left corner.
        if (mode == QueryMode.AngleOppositeLateralEdges) {
            arcBounds.set(baseCentre.x - arcRadius, bounds.top- inset - arcRadius,
                    baseCentre.x + arcRadius, bounds.top - inset + arcRadius);
            canvas.drawArc(arcBounds, 180f - baseLeftAngle - depthRightAngle, depthRightAngle, true, anglePaint);
        }
        // H labels the height and h₁ labels the apex-to-midpoint line. Each fraction such as a/2
        // is stacked from three glyphs, the letter, an underscore and 2, with growing vertical
        // offsets.
        if (pyramidType == PyramidType.SquarePyramidCrossSectionIsoscelesHalfTriangle) {
            if (hasHeightA) canvas.drawTextOnPath("H", heightLine, 0, -5*density, labelPaint);
            if (hasSideB) canvas.drawTextOnPath("h₁", rightMidHeight, 23*density, -5*density, labelPaint);

            arcBounds.set(bounds.right + inset/2 - arcRadius, bounds.bottom - inset/2 - arcRadius,
                    bounds.right + inset/2 + arcRadius, bounds.bottom - inset/2 + arcRadius);
            if (hasBeta) {
                canvas.drawArc(arcBounds, 180f, (float)apexAngle, true, anglePaint);
                canvas.drawText("β", arcBounds.left+10*density, arcBounds.top+ Dimens.scale(17), symbolPaint);
            }

            if (hasSideA) {
                canvas.drawTextOnPath("a", halfBaseLine, Dimens.scale(-8), 9*density, labelPaint);
                canvas.drawTextOnPath("_", halfBaseLine, Dimens.scale(-8), 11*density, labelPaint);
                canvas.drawTextOnPath("2", halfBaseLine, Dimens.scale(-8), 23*density, labelPaint);
            }

            // The doubled radius puts this arc outside the arcRadius marks at the apex; its sweep
            // is half of apexArcSweep.
            arcBounds.set(baseCentre.x - arcRadius*2, bounds.top - inset - arcRadius*2,
                    baseCentre.x + arcRadius*2, bounds.top - inset + arcRadius*2);
            if (hasAlpha) {
                canvas.drawArc(arcBounds, (float) (90 - apexAngle + apexArcSweep), (float) apexArcSweep / 2, true, anglePaint);
                canvas.drawText("α", baseCentre.x+density*22, arcBounds.bottom-Dimens.scale(30), symbolPaint);
                canvas.drawText("_", baseCentre.x+density*22, arcBounds.bottom-Dimens.scale(28), symbolPaint);
                canvas.drawText("2", baseCentre.x+density*22, arcBounds.bottom-Dimens.scale(17), symbolPaint);
            }

        }
        // Fills the left half of the front face, from the front-left corner to the apex and down
        // to the front-edge midpoint, then redraws the base edges over the fill.
        if (pyramidType == PyramidType.SquarePyramidFaceIsoscelesHalfTriangle) {
            canvas.drawPath(faceTriangle, fillPaint);
            canvas.drawPath(faceTriangle, highlightPaint);
            canvas.drawPath(leftFrontEdge, hiddenPaint);
            canvas.drawPath(rightFrontEdge, edgePaint);
            canvas.drawPath(leftBackEdge, hiddenPaint);
            canvas.drawPath(baseDiagonal, hiddenPaint);
            if (hasSideB) {
                canvas.drawTextOnPath("b", leftBaseEdge, 0, Dimens.scale(-5), labelPaint);
            }
            if (hasHeightA) {
                canvas.drawTextOnPath("h₁", faceHeightLine, 0, Dimens.scale(13), labelPaint);
            }
            if (hasBeta) {
                arcBounds.set(bounds.left - arcRadius, bounds.bottom - arcRadius,
                        bounds.left + arcRadius, bounds.bottom + arcRadius);
                canvas.drawArc(arcBounds, 0-baseLeftAngle, baseLeftAngle, true, anglePaint);
                canvas.drawText("γ", bounds.left + 10*density, bounds.bottom - Dimens.scale(5), symbolPaint);
            }
            if (hasSideA) {
                canvas.drawText("a", bounds.left + 30*density, bounds.bottom - Dimens.scale(15), labelPaint);
                canvas.drawText("_", bounds.left + 30*density, bounds.bottom - Dimens.scale(13), labelPaint);
                canvas.drawText("2", bounds.left + 30*density, bounds.bottom - Dimens.scale(2), labelPaint);
            }

            // Worked layout: the arc starts at 180 - 63.43 - 23.74 = 92.83° and sweeps 23.74°,
            // ending at 116.57° on the left slant edge.
            if (hasAlpha) {
                arcBounds.set(baseCentre.x - arcRadius*2, bounds.top - inset - arcRadius*2,
                        baseCentre.x + arcRadius*2, bounds.top - inset + arcRadius*2);
                canvas.drawArc(arcBounds, 180f - baseLeftAngle - baseRightAngle/2, baseRightAngle/2, true, anglePaint);
                canvas.drawText("δ", baseCentre.x-density*20, arcBounds.bottom-Dimens.scale(30), symbolPaint);
                canvas.drawText("_", baseCentre.x-density*20, arcBounds.bottom-Dimens.scale(28), symbolPaint);
                canvas.drawText("2", baseCentre.x-density*20, arcBounds.bottom-Dimens.scale(17), symbolPaint);
            }
        }

        // Fills the half of the diagonal cross-section from the front-left corner to the base
        // centre and up to the apex, then marks its height, its half diagonal and its slant edge.
        if (pyramidType == PyramidType.SquarePyramidCrossSectionByEdgesIsoscelesHalfTriangle) {
            canvas.drawPath(byEdgesHalfTriangle, fillPaint);
            canvas.drawPath(leftFrontEdge, hiddenPaint);
            canvas.drawPath(rightFrontEdge, edgePaint);
            canvas.drawPath(leftBackEdge, hiddenPaint);
            canvas.drawPath(baseDiagonal, hiddenPaint);
            canvas.drawPath(heightLine, anglePaint);
            canvas.drawPath(byEdgesBaseLine, anglePaint);
            canvas.drawPath(leftBaseEdge, highlightPaint);

            if (hasHeightA) canvas.drawTextOnPath("H", heightLine, 0, -5*density, labelPaint);

            if (hasSideB) {
                canvas.drawTextOnPath("b", leftBaseEdge, 0, Dimens.scale(-5), labelPaint);
            }

            if (hasBeta) {
                arcBounds.set(bounds.left - arcRadius, bounds.bottom - arcRadius,
                        bounds.left + arcRadius, bounds.bottom + arcRadius);
                canvas.drawArc(arcBounds, 0-baseLeftAngle, depthLeftAngle, true, anglePaint);
                canvas.drawText("ε", bounds.left + 10*density, bounds.bottom - Dimens.scale(5), symbolPaint);
            }

            if (hasSideA) {
                // The d/2 fraction sits above the half diagonal that runs from the front-left
                // corner to the base centre.
                canvas.drawTextOnPath("d", byEdgesBaseLine, Dimens.scale(12), -16*density, labelPaint);
                canvas.drawTextOnPath("_", byEdgesBaseLine, Dimens.scale(12), -14*density, labelPaint);
                canvas.drawTextOnPath("2", byEdgesBaseLine, Dimens.scale(12), -2*density, labelPaint);
            }
            if (hasAlpha) {
                arcBounds.set(baseCentre.x - arcRadius*2, bounds.top - inset - arcRadius*2,
                        baseCentre.x + arcRadius*2, bounds.top - inset + arcRadius*2);
                // Open arc with no wedge to the centre, starting straight down along heightLine.
                // In the worked layout it sweeps 56.11/2 - 5 ≈ 23.06°.
                canvas.drawArc(arcBounds, 90, depthRightAngle/2 - 5, false, anglePaint);
                canvas.drawText("ζ", baseCentre.x-density*20, arcBounds.bottom-Dimens.scale(30), symbolPaint);
                canvas.drawText("_", baseCentre.x-density*20, arcBounds.bottom-Dimens.scale(26), symbolPaint);
                canvas.drawText("2", baseCentre.x-density*20, arcBounds.bottom-Dimens.scale(15), symbolPaint);
            }

        }
    }

    /**
     * The base class draws first so that the diagram lies on top. This needs onSizeChanged to have
     * run, because every path starts out null.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDiagram(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        int canvasWidth = getWidth();
        int canvasHeight = getHeight();

        // Calculate size of square canvas
        int squareSize = Math.min(canvasWidth, canvasHeight);
        // Centres the largest square: 1080×1500 gives squareSize 1080, hPadding 0 and vPadding
        // 210.
        int hPadding = (canvasWidth - squareSize) / 2;
        int vPadding = (canvasHeight - squareSize) / 2;

        // Below density 2 the inset is 35 dp, otherwise 40 dp: density 3 gives 120, and density
        // 1.5 gives 52 after the cast.
        int insetScale = density < 2 ? 35 : 40;
        inset = (int) (density * insetScale);
        int cornerRadius = (int) (density * 15);

        // The padded square minus inset at the top and right: (30, 360, 930, 1260) in the worked
        // layout, so the apex lands at y 240 and the back edge reaches x 1050.
        bounds.set(hPadding + padding,
                vPadding + padding + inset,
                hPadding + squareSize - padding - inset,
                vPadding + squareSize - padding);
        arcBounds.set(bounds.right - cornerRadius,  bounds.bottom - cornerRadius,
                bounds.right + cornerRadius,  bounds.bottom + cornerRadius);

        baseOutline = new Path();
        baseOutline.moveTo(bounds.left, bounds.bottom);
        baseOutline.lineTo(bounds.right, bounds.bottom);
        baseOutline.lineTo(bounds.right+inset, bounds.bottom-inset);
        baseOutline.lineTo(bounds.left+inset, bounds.bottom-inset);
        baseOutline.lineTo(bounds.left, bounds.bottom);

        // The left base side followed by the back base edge, drawn as hidden lines.
        leftFrontEdge = new Path();
        leftFrontEdge.moveTo(bounds.left, bounds.bottom);
        leftFrontEdge.lineTo(bounds.left+inset, bounds.bottom-inset);
        leftFrontEdge.lineTo(bounds.right+inset, bounds.bottom-inset);

        rightFrontEdge = new Path();
        rightFrontEdge.moveTo(bounds.right, bounds.bottom);
        rightFrontEdge.lineTo(bounds.right+inset, bounds.bottom-inset);

        baseWidth = bounds.right - bounds.left;

        baseCentre = new Point();
        // The centre of the base parallelogram, the foot of the height. The top vertex is always
        // (baseCentre.x, bounds.top - inset). inset/2 truncates, so an inset of 105 gives 52.
        baseCentre.x = bounds.left + inset/2 + (bounds.right - bounds.left)/2;
        // Worked layout: x is 30 + 60 + 450 = 540 and y is 1260 - 60 = 1200, the midpoint of the
        // base diagonal.
        baseCentre.y = bounds.bottom - inset/2;

        heightLine = new Path();
        heightLine.moveTo(baseCentre.x, baseCentre.y);
        heightLine.lineTo(baseCentre.x, bounds.top - inset);

        // Horizontal, because both ends share the y value bottom - inset/2, so it meets heightLine
        // at a right angle.
        halfBaseLine = new Path();
        halfBaseLine.moveTo(baseCentre.x, baseCentre.y);
        halfBaseLine.lineTo(bounds.right + inset/2, bounds.bottom - inset/2);

        // The vertical pixel distance from the base centre to the apex: 1200 - 240 = 960 in the
        // worked layout.
        apexHeight = baseCentre.y - (bounds.top - inset);

        frontFace = new Path();
        frontFace.moveTo(bounds.left, bounds.bottom);
        frontFace.lineTo(baseCentre.x, bounds.top - inset);
        frontFace.lineTo(bounds.right, bounds.bottom);
        frontFace.close();

        // Runs from the front-right corner to the apex and on to the back-right corner; close()
        // also retraces the right base side.
        rightBackEdge = new Path();
        rightBackEdge.moveTo(bounds.right, bounds.bottom);
        rightBackEdge.lineTo(baseCentre.x, bounds.top - inset);
        rightBackEdge.lineTo(bounds.right+inset, bounds.bottom-inset);
        rightBackEdge.close();

        leftBackEdge = new Path();
        leftBackEdge.moveTo(bounds.left+inset, bounds.bottom-inset);
        leftBackEdge.lineTo(baseCentre.x, bounds.top - inset);

        baseLine = new Path();
        baseLine.moveTo(bounds.left, bounds.bottom);
        baseLine.lineTo(bounds.right, bounds.bottom);

        // From the front-left corner to the back-right corner; baseCentre lies on its midpoint.
        baseDiagonal = new Path();
        baseDiagonal.moveTo(bounds.left, bounds.bottom);
        baseDiagonal.lineTo(bounds.right+inset, bounds.bottom-inset);

        byEdgesBaseLine = new Path();
        byEdgesBaseLine.moveTo(bounds.left, bounds.bottom);
        byEdgesBaseLine.lineTo(baseCentre.x, baseCentre.y);

        lateralEdgeRight = new Path();
        lateralEdgeRight.moveTo(baseCentre.x, bounds.top - inset);
        lateralEdgeRight.lineTo(bounds.right+inset, bounds.bottom-inset);

        leftBaseEdge = new Path();
        leftBaseEdge.moveTo(bounds.left, bounds.bottom);
        leftBaseEdge.lineTo(baseCentre.x, bounds.top - inset);

        // Uses the float baseWidth, so the front-edge midpoint is not truncated: x 480 in the
        // worked layout.
        faceHeightLine = new Path();
        faceHeightLine.moveTo(bounds.left + baseWidth / 2, bounds.bottom);
        faceHeightLine.lineTo(baseCentre.x, bounds.top - inset);

        // Pixel distances in the worked layout: slantLeft from the front-left corner to the apex
        // is about 1140.4, slantRight from the front-right corner is 1092.0, depthRight from the
        // apex to the back-right corner is 1034.5, and depthLeft, the base diagonal, is 1027.0.
        slantLeftLength = (float)Math.sqrt((baseCentre.x-bounds.left)*(baseCentre.x-bounds.left)+(bounds.bottom-bounds.top+inset)*(bounds.bottom-bounds.top+inset));
        slantRightLength = (float)Math.sqrt((baseCentre.x-bounds.right)*(baseCentre.x-bounds.right)+(bounds.bottom-bounds.top+inset)*(bounds.bottom-bounds.top+inset));
        depthRightLength = (float)Math.sqrt((baseCentre.x-bounds.right-inset)*(baseCentre.x-bounds.right-inset)+(bounds.bottom-inset-bounds.top+inset)*(bounds.bottom-inset-bounds.top+inset));
        depthLeftLength = (float)Math.sqrt((bounds.left-bounds.right-inset)*(bounds.left-bounds.right-inset)+(bounds.bottom-bounds.bottom+inset)*(bounds.bottom-bounds.bottom+inset));

        apexDiagonal = new Path();
        apexDiagonal.moveTo(baseCentre.x, bounds.top - inset);
        apexDiagonal.lineTo(bounds.right, bounds.bottom);

        rightMidHeight = new Path();
        rightMidHeight.moveTo(baseCentre.x, bounds.top - inset);
        rightMidHeight.lineTo(bounds.right + inset/2, bounds.bottom - inset/2);

        // From the apex to the right-side midpoint: dx 450 and dy 960 give about 1060.2.
        lateralLength = (float)Math.sqrt((bounds.right+inset/2-baseCentre.x)*(bounds.right+inset/2-baseCentre.x)
                +(bounds.bottom-inset/2-(bounds.top-inset))*(bounds.bottom-inset/2-(bounds.top-inset)));

        leftMidEdge = new Path();
        leftMidEdge.moveTo(baseCentre.x, bounds.top - inset);
        leftMidEdge.lineTo(bounds.left + inset/2, bounds.bottom - inset/2);

        // Diagonal cross-section through the front-left corner, the back-right corner and the
        // apex.
        crossSectionEdges = new Path();
        crossSectionEdges.moveTo(bounds.left, bounds.bottom);
        crossSectionEdges.lineTo(bounds.right+inset, bounds.bottom-inset);
        crossSectionEdges.lineTo(baseCentre.x, bounds.top - inset);
        crossSectionEdges.close();

        // Cross-section through the apex and the midpoints of the left and right base sides.
        crossSectionArea = new Path();
        crossSectionArea.moveTo(baseCentre.x, bounds.top - inset);
        crossSectionArea.lineTo(bounds.right + inset/2, bounds.bottom - inset/2);
        crossSectionArea.lineTo(bounds.left + inset/2, bounds.bottom - inset/2);
        crossSectionArea.close();

        halfTriangle = new Path();
        halfTriangle.moveTo(baseCentre.x, bounds.top - inset);
        halfTriangle.lineTo(bounds.right + inset/2, bounds.bottom - inset/2);
        halfTriangle.lineTo(baseCentre.x, baseCentre.y);
        halfTriangle.close();

        byEdgesHalfTriangle = new Path();
        byEdgesHalfTriangle.moveTo(bounds.left, bounds.bottom);
        byEdgesHalfTriangle.lineTo(baseCentre.x, baseCentre.y);
        byEdgesHalfTriangle.lineTo(baseCentre.x, bounds.top - inset);
        byEdgesHalfTriangle.close();

        // Because halfBaseLine and heightLine meet at a right angle, apexHeight / lateralLength is
        // the sine of the angle at the right-side midpoint: 960 / 1060.2 ≈ 0.905 in the worked
        // layout. Treated as degrees, as drawArc expects, twice its complement gives the apex
        // angle between the two midpoint lines.
        apexAngle = DoubleFormat.inverse(TrigFunction.Kind.Sin, apexHeight / lateralLength);
        apexArcSweep = 2 * (90 - apexAngle);

        // Angle at the front-left corner, opposite slantRight: (810000 + 1300500 - 1192500) /
        // 2052720 ≈ 0.447, which gives 63.43°.
        baseLeftAngle = (float) Math.toDegrees(Math.acos((baseWidth * baseWidth + slantLeftLength * slantLeftLength
                - slantRightLength * slantRightLength) / (2 * baseWidth * slantLeftLength)));
        // The angle opposite baseWidth, at the apex of the front face: 47.49° in the worked
        // layout.
        baseRightAngle = (float) Math.toDegrees(Math.acos((slantRightLength * slantRightLength + slantLeftLength * slantLeftLength
                - baseWidth * baseWidth) / (2 * slantLeftLength * slantRightLength)));
        // Triangle of the front-left corner, the apex and the back-right corner. This is the angle
        // at the corner between the slant edge and the base diagonal, 56.72°; the next value is
        // the angle at the apex, 56.11°.
        depthLeftAngle = (float) Math.toDegrees(Math.acos((depthLeftLength * depthLeftLength + slantLeftLength * slantLeftLength
                - depthRightLength * depthRightLength) / (2 * depthLeftLength * slantLeftLength)));
        depthRightAngle = (float) Math.toDegrees(Math.acos((depthRightLength * depthRightLength + slantLeftLength * slantLeftLength
                - depthLeftLength * depthLeftLength) / (2 * slantLeftLength * depthRightLength)));

        // The left half of the front face, closed back to the front-left corner.
        faceTriangle = new Path();
        faceTriangle.moveTo(bounds.left, bounds.bottom);
        faceTriangle.lineTo(baseCentre.x, bounds.top - inset);
        faceTriangle.lineTo(bounds.left + baseWidth/2, bounds.bottom);
        faceTriangle.close();

    }

    @Override
    public void setMode(int i) {
        mode = QueryMode.values()[i];
        invalidate();
    }
}
