/*
 * Draws a schematic triangular pyramid on a Canvas, highlights one selected pyramid quantity, and
 * adds labelled overlays for three specific pyramid types. The constructor fixes the pyramid type
 * and which labels are shown. onSizeChanged places four vertices (front-left, front-right,
 * back-right, top) around a centred square, builds every Path from them, and derives edge lengths
 * and wedge angles with the law of cosines. setQuantity stores the selection and calls invalidate,
 * and onDraw paints the superclass content and then the diagram. The paths and baseMidpoint exist
 * only after onSizeChanged, so drawing needs a size first; arcBounds is scratch state that each
 * angle mark overwrites.
 */
package app.geometry.pyramid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import calc.core.Dimens;
import app.core.figure.FigureAttributes;
import math.expr.DoubleFormat;
import app.core.math.Trigonometry;
import app.geometry.LabelKind;
import app.geometry.PyramidQuantity;
import app.geometry.PyramidType;
import app.solid.view.BaseShapeView;
import app.solid.view.PointMath;

/**
 * The geometry is the same four projected vertices for every configuration; pyramid type and
 * selected quantity only change which paths get which paints and which labels appear.
 */
public class PyramidView extends BaseShapeView {

    /**
     * Looked up by index from the attributes and never changed; it picks the overlay block at the
     * end of drawDiagram and hides the faint height and base-height lines for the two
     * cross-section types.
     */
    private final PyramidType pyramidType;
    /**
     * These flags are read only inside the three type-specific blocks at the end of drawDiagram,
     * so for any other pyramid type they have no visible effect. Which attribute bit sets each one
     * depends on the type; see the constructor.
     */
    private final boolean showHeight;
    private final boolean showLateralEdge;
    private final boolean showSideA;
    private final boolean showLateralHeight;
    private final boolean showAngleDelta;
    private final boolean showAngleBeta;
    private final boolean showBaseHeightOneThird;
    private final boolean showBaseHeightTwoThirds;

    /**
     * Pixels per dp. As a field initializer it runs after the superclass constructor returns and
     * before the constructor body, so arcRadius can already use it there.
     */
    protected final float density = getContext().getResources().getDisplayMetrics().density;

    /**
     * Inset square filled by onSizeChanged; the vertices sit at strokeUnit offsets from its edges,
     * e.g. the top vertex at (left + 1.5·strokeUnit, top − strokeUnit).
     */
    protected Rect bounds;
    /**
     * Scratch rectangle shared by every angle mark; drawDiagram sets it just before each drawArc,
     * so no earlier value carries over into a wedge.
     */
    protected RectF arcBounds;

    /**
     * Drawn only for TriangularPyramidFaceIsoscelesHalfTriangle: facePath is half of the right
     * face, and heightPath and sidePath carry its h₁ and a/2 labels.
     */
    private Path heightPath;
    private Path sidePath;
    private Path facePath;

    /**
     * arcRadius (20 dp) is the radius of every angle wedge. strokeUnit (40 dp, truncated to int)
     * is the offset that pushes vertices outside bounds; being an int, strokeUnit / 2 is integer
     * division.
     */
    float arcRadius;
    int strokeUnit;

    /**
     * Pixel distances between projected vertices, recomputed in onSizeChanged and fed to the
     * law-of-cosines formulas there; they are screen lengths, not lengths of the solid.
     */
    float midpointToBack;
    float midpointToTop;
    float lateralEdgeLength;
    float topToFrontRight;
    float frontRightToBack;

    /**
     * Angles in degrees of the triangle baseMidpoint, top, back-right: baseAngleA at the
     * back-right vertex, baseAngleB at baseMidpoint. They serve as drawArc sweep angles.
     */
    float baseAngleA;
    float baseAngleB;

    /**
     * lateralAngle is the angle drawArc uses for the direction from baseMidpoint to the back-right
     * vertex, negated as an end angle in drawDiagram.
     */
    float lateralAngle;
    float complementAngle;

    /**
     * Angles in degrees of the side face top, front-right, back-right: faceAngleB at the top
     * vertex, faceAngleA at the back-right vertex.
     */
    float faceAngleB;
    float faceAngleA;

    /**
     * Start angles for wedges: crossAngleA at the top vertex, 90 + crossAngleB at the back-right
     * vertex.
     */
    float crossAngleA;
    float crossAngleB;

    /**
     * Midpoint of the front base edge; the lateral height, the base height and the cross-section
     * triangle all start here.
     */
    private Point baseMidpoint;

    /**
     * The base height from baseMidpoint to the back-right vertex, split at the centroid point:
     * oneThirdHeightPath is the part next to baseMidpoint, twoThirdsHeightPath the rest.
     */
    Path oneThirdHeightPath;
    Path twoThirdsHeightPath;
    /**
     * Filled triangles for the two cross-section types; each contains the height segment from the
     * top to the centroid point.
     */
    private Path anglePathA;
    private Path anglePathB;

    Path baseEdgesPath;
    Path leftFacePath;
    Path faceAreaPath;
    Path heightLinePath;
    Path lateralEdgePath;
    Path lateralHeightPath;
    Path baseHeightPath;
    Path crossSectionPath;
    Path diagonalPath;

    /**
     * Null until setQuantity is called; each highlight branch in drawDiagram compares against it.
     */
    private PyramidQuantity quantity;

    /**
     * Reads the pyramid type and label bits once; the geometry is built in onSizeChanged instead,
     * since it depends on the view size.
     */
    public PyramidView(Context context, FigureAttributes properties) {
        super(context, properties);

        // values()[index] throws ArrayIndexOutOfBoundsException if the stored integer is not a
        // valid ordinal.
        pyramidType = PyramidType.values()[properties.getPyramidType()];

        // For this type the label bits are looked up by LabelKind ordinals, for every other type
        // by PyramidQuantity ordinals, so the same bit can mean a different label depending on the
        // type.
        if (pyramidType == PyramidType.TriangularPyramidFaceIsoscelesHalfTriangle) {

            showSideA = properties.isSet(LabelKind.SideA.ordinal());

            showHeight = properties.isSet(LabelKind.HeightA.ordinal());
            showLateralEdge = properties.isSet(LabelKind.SideB.ordinal());
            showLateralHeight = properties.isSet(LabelKind.SideC.ordinal());

            showAngleDelta = properties.isSet(LabelKind.Alpha.ordinal());
            showAngleBeta = properties.isSet(LabelKind.Beta.ordinal());

            // This type shows no x or y labels, so both base-height split flags stay off.
            showBaseHeightOneThird = false;
            showBaseHeightTwoThirds = false;

        } else {

            // Only the isosceles half-triangle type labels the half base edge a/2.
            showSideA = false;

            showBaseHeightTwoThirds = properties.isSet(PyramidQuantity.BaseHeightTwoThirds.ordinal());
            showBaseHeightOneThird = properties.isSet(PyramidQuantity.BaseHeightOneThird.ordinal());
            showLateralEdge = properties.isSet(PyramidQuantity.LateralEdge.ordinal());
            showHeight = properties.isSet(PyramidQuantity.Height.ordinal());
            showLateralHeight = properties.isSet(PyramidQuantity.LateralHeight.ordinal());
            showAngleDelta = properties.isSet(PyramidQuantity.AngleLateralEdgeAndBase.ordinal());
            showAngleBeta = properties.isSet(PyramidQuantity.AngleLateralHeightAndBase.ordinal());

        }

        // Allocated once; onSizeChanged only calls set on these two, while it reallocates every
        // Path.
        bounds = new Rect();
        arcBounds = new RectF();

        // arcRadius does not depend on the view size, so unlike the paths it is fixed here.
        arcRadius = 20 * density;
    }

    /**
     * Paints in call order, so the type-specific overlays at the end cover the quantity
     * highlights. It dereferences paths and baseMidpoint built in onSizeChanged, so it must not run
     * before a size is set. A null quantity only draws the plain outline.
     */
    private void drawDiagram(Canvas canvas) {

        // Area and Volume fill the face front-left, top, back-right and the base; filling an open
        // path closes it implicitly, so both fills cover full triangles.
        if (quantity == PyramidQuantity.Area || quantity == PyramidQuantity.Volume) {

            canvas.drawPath(leftFacePath, highlightFillPaint);
            canvas.drawPath(leftFacePath, highlightPaint);

            canvas.drawPath(baseEdgesPath, highlightFillPaint);
            canvas.drawPath(baseEdgesPath, highlightPaint);

            // Edge from the top vertex to the front-right vertex, which neither leftFacePath nor
            // baseEdgesPath contains.
            canvas.drawLine(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit,
                    bounds.right, bounds.bottom, highlightPaint);

            // Rear base edge front-left to back-right. Neither leftFacePath nor baseEdgesPath is
            // closed, so their strokes leave this segment out and it is added here with its own
            // paint.
            canvas.drawLine(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2,
                    bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f, accentPaint);

        } else {

            canvas.drawPath(leftFacePath, outlinePaint);
            canvas.drawPath(baseEdgesPath, outlinePaint);
            canvas.drawLine(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit,
                    bounds.right, bounds.bottom, outlinePaint);

            canvas.drawLine(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2,
                    bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f, auxiliaryPaint);
        }

        // The cross section is the triangle baseMidpoint, top, back-right; the top-to-front-right
        // edge passes through it and is drawn after the fill so it lies on top.
        if (quantity == PyramidQuantity.AreaCrossSection) {

            canvas.drawPath(crossSectionPath, highlightFillPaint);
            canvas.drawPath(crossSectionPath, highlightPaint);

            canvas.drawPath(diagonalPath, outlinePaint);
        }

        // BaseArea fills the base and puts the rear base edge in accentPaint; these draws come
        // after the outline pass, so they paint over it.
        if (quantity == PyramidQuantity.BaseArea) {

            canvas.drawPath(baseEdgesPath, highlightFillPaint);
            canvas.drawPath(baseEdgesPath, highlightPaint);

            canvas.drawLine(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit,
                    bounds.right, bounds.bottom, outlinePaint);

            canvas.drawLine(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2,
                    bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f, accentPaint);

        }

        // BasePerimeter strokes all three base edges: the two in baseEdgesPath plus the rear edge.
        if (quantity == PyramidQuantity.BasePerimeter) {

            canvas.drawPath(baseEdgesPath, highlightPaint);

            canvas.drawLine(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2,
                    bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f, highlightPaint);
        }

        // FaceArea fills the front face front-left, top, front-right, which faceAreaPath closes
        // explicitly.
        if (quantity == PyramidQuantity.FaceArea) {

            canvas.drawPath(faceAreaPath, highlightFillPaint);
            canvas.drawPath(faceAreaPath, highlightPaint);

            canvas.drawLine(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2,
                    bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f, auxiliaryPaint);
        }

        // The two cross-section types skip the faint height line because anglePathA and anglePathB
        // both contain the top-to-centroid segment and draw it themselves.
        if (quantity == PyramidQuantity.Height) {

            canvas.drawPath(heightLinePath, accentPaint);

        } else if (pyramidType != PyramidType.TriangularPyramidCrossSectionOneThirdsRightTriangle &&
                pyramidType != PyramidType.TriangularPyramidCrossSectionTwoThirdsRightTriangle) {

            canvas.drawPath(heightLinePath, auxiliaryPaint);
        }

        // Same rule for the base height: each cross-section block draws one part inside its
        // triangle and the remaining part in auxiliaryPaint.
        if (quantity == PyramidQuantity.BaseHeight) {

            canvas.drawPath(baseHeightPath, accentPaint);

        } else if (pyramidType != PyramidType.TriangularPyramidCrossSectionOneThirdsRightTriangle &&
                pyramidType != PyramidType.TriangularPyramidCrossSectionTwoThirdsRightTriangle) {

            canvas.drawPath(baseHeightPath, auxiliaryPaint);
        }

        // SideLength highlights only the front base edge, front-left to front-right.
        if (quantity == PyramidQuantity.SideLength) {
            canvas.drawLine(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2,
                    bounds.right, bounds.bottom, highlightPaint);
        }

        // LateralEdge highlights the edge from the top to the back-right vertex.
        if (quantity == PyramidQuantity.LateralEdge) {
            canvas.drawLine(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit,
                    bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f, highlightPaint);
        }

        // A negative vOffset places the letter above the path; both split paths run left to right,
        // so the text reads upright.
        if (quantity == PyramidQuantity.BaseHeightOneThird) {

            canvas.drawPath(oneThirdHeightPath, highlightPaint);
            canvas.drawTextOnPath("y", oneThirdHeightPath, 0, -5 * density, pathTextPaint);

        } else if (quantity == PyramidQuantity.BaseHeightTwoThirds) {

            canvas.drawPath(twoThirdsHeightPath, highlightPaint);
            canvas.drawTextOnPath("x", twoThirdsHeightPath, 0, -5 * density, pathTextPaint);
        }

        // Wedge centred on the back-right vertex. It starts opposite the direction −lateralAngle
        // used at baseMidpoint and sweeps baseAngleA, the angle there between the base height and
        // the lateral edge.
        if (quantity == PyramidQuantity.AngleLateralEdgeAndBase) {

            arcBounds.set(
                    bounds.right + strokeUnit - arcRadius, bounds.bottom - strokeUnit * 1.5f - arcRadius,
                    bounds.right + strokeUnit + arcRadius, bounds.bottom - strokeUnit * 1.5f + arcRadius);

            canvas.drawArc(arcBounds, 90 + complementAngle, baseAngleA, true, accentPaint);

        } else if (quantity == PyramidQuantity.AngleLateralHeightAndBase) {

            arcBounds.set(baseMidpoint.x - arcRadius, baseMidpoint.y - arcRadius,
                    baseMidpoint.x + arcRadius, baseMidpoint.y + arcRadius);
            // Wedge at baseMidpoint spanning baseAngleB and ending at -lateralAngle.
            canvas.drawArc(arcBounds, -lateralAngle - baseAngleB, baseAngleB, true, accentPaint);

        } else if (quantity == PyramidQuantity.AngleBaseAndLateralEdges) {

            // Same centre as the wedge above, but it spans the side face: it starts at 90 +
            // crossAngleB and sweeps faceAngleA, about 101° in the onSizeChanged example.
            arcBounds.set(
                    bounds.right + strokeUnit - arcRadius, bounds.bottom - strokeUnit * 1.5f - arcRadius,
                    bounds.right + strokeUnit + arcRadius, bounds.bottom - strokeUnit * 1.5f + arcRadius);

            canvas.drawArc(arcBounds, 90 + crossAngleB, faceAngleA, true, accentPaint);

        } else if (quantity == PyramidQuantity.AngleLateralEdges) {

            // Centred on the top vertex; it starts at crossAngleA and sweeps faceAngleB, the face
            // angle between the edges to the front-right and back-right vertices.
            arcBounds.set(
                    bounds.left + strokeUnit * 1.5f - arcRadius, bounds.top - strokeUnit - arcRadius,
                    bounds.left + strokeUnit * 1.5f + arcRadius, bounds.top - strokeUnit + arcRadius);

            canvas.drawArc(arcBounds, crossAngleA, faceAngleB, true, accentPaint);

        }

        // The isosceles half-triangle overlay is drawn after every quantity branch, so it sits on
        // top of any highlight.
        if (pyramidType == PyramidType.TriangularPyramidFaceIsoscelesHalfTriangle) {

            canvas.drawPath(facePath, fillPaint);
            canvas.drawPath(facePath, highlightPaint);

            canvas.drawLine(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2,
                    bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f, auxiliaryPaint);

            canvas.drawPath(baseHeightPath, auxiliaryPaint);

            if (showLateralEdge) {
                canvas.drawTextOnPath("b", lateralEdgePath, 0, -5 * density, pathTextPaint);
            }

            if (showHeight) {
                // A positive vOffset moves the label below heightPath, which runs from the top
                // vertex down to sidePoint.
                canvas.drawTextOnPath("h₁", heightPath, 0, 12 * density, pathTextPaint);
            }

            if (showSideA) {

                // "a" over "2" drawn as a fraction along the half edge
                canvas.drawTextOnPath("a", sidePath, Dimens.scale(0), 12 * density, pathTextPaint);
                canvas.drawTextOnPath("_", sidePath, Dimens.scale(0), 14 * density, pathTextPaint);
                canvas.drawTextOnPath("2", sidePath, Dimens.scale(0), 25 * density, pathTextPaint);
            }

            // γ marks the face angle at the back-right vertex, with the same start and sweep as
            // the AngleBaseAndLateralEdges branch; it is drawn whenever showAngleBeta is set,
            // whatever quantity is selected.
            if (showAngleBeta) {

                arcBounds.set(
                        bounds.right + strokeUnit - arcRadius, bounds.bottom - strokeUnit * 1.5f - arcRadius,
                        bounds.right + strokeUnit + arcRadius, bounds.bottom - strokeUnit * 1.5f + arcRadius);

                canvas.drawArc(arcBounds, 90 + crossAngleB, faceAngleA, true, accentPaint);
                canvas.drawText("γ", arcBounds.centerX() - 10 * density, arcBounds.centerY() + 5 * density, textPaint);
            }

            if (showAngleDelta) {

                arcBounds.set(
                        bounds.left + strokeUnit * 1.5f - arcRadius, bounds.top - strokeUnit - arcRadius,
                        bounds.left + strokeUnit * 1.5f + arcRadius, bounds.top - strokeUnit + arcRadius);
                // Sweeps half of faceAngleB plus one degree, matching the δ/2 label; with the
                // example's 15.5° that is about 8.8°.
                canvas.drawArc(arcBounds, crossAngleA, 1f + faceAngleB / 2, true, accentPaint);

                // δ, an underscore and 2 are stacked at one x so they read as the fraction δ over
                // 2 beside the wedge.
                canvas.drawText("δ", arcBounds.right + Dimens.scale(7), arcBounds.bottom - Dimens.scale(10), textPaint);

                canvas.drawText("_", arcBounds.right + Dimens.scale(7), arcBounds.bottom - Dimens.scale(8), textPaint);
                canvas.drawText("2", arcBounds.right + Dimens.scale(7), arcBounds.bottom - Dimens.scale(-3), textPaint);

            }
        }

        // Fills the triangle baseMidpoint, top vertex, centroid point; the centroid-to-back segment
        // stays faint.
        if (pyramidType == PyramidType.TriangularPyramidCrossSectionOneThirdsRightTriangle) {

            canvas.drawPath(anglePathA, fillPaint);
            canvas.drawPath(anglePathA, accentPaint);

            canvas.drawLine(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2,
                    bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f, auxiliaryPaint);

            canvas.drawPath(twoThirdsHeightPath, auxiliaryPaint);

            if (showHeight) {
                // H labels heightLinePath, which is also the triangle's edge from the top to the
                // centroid point.
                canvas.drawTextOnPath("H", heightLinePath, 0, -5f * density, pathTextPaint);
            }

            if (showLateralHeight) {
                canvas.drawTextOnPath("h₁", lateralHeightPath, 0, -5f * density, pathTextPaint);
            }

            // Here y goes below its path (positive vOffset), unlike the BaseHeightOneThird
            // highlight, which puts it above.
            if (showBaseHeightOneThird) {
                canvas.drawTextOnPath("y", oneThirdHeightPath, 0, 10 * density, pathTextPaint);
            }

            // β marks the angle at baseMidpoint between the base height and the lateral height,
            // with the same wedge as the AngleLateralHeightAndBase branch.
            if (showAngleBeta) {

                arcBounds.set(baseMidpoint.x - arcRadius, baseMidpoint.y - arcRadius,
                        baseMidpoint.x + arcRadius, baseMidpoint.y + arcRadius);
                canvas.drawArc(arcBounds, -lateralAngle - baseAngleB, baseAngleB, true, accentPaint);

                canvas.drawText("β", arcBounds.centerX() - 10 * density, arcBounds.centerY() + 10 * density, textPaint);
            }
        }

        if (pyramidType == PyramidType.TriangularPyramidCrossSectionTwoThirdsRightTriangle) {

            // Fills the triangle top, centroid point, back-right; then the lateral edge is
            // highlighted, the front face outlined, and the one-third part of the base height,
            // which lies outside this triangle, drawn faint.
            canvas.drawPath(anglePathB, fillPaint);
            canvas.drawPath(anglePathB, accentPaint);

            canvas.drawLine(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2,
                    bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f, auxiliaryPaint);

            canvas.drawPath(lateralEdgePath, highlightPaint);
            canvas.drawPath(faceAreaPath, outlinePaint);
            canvas.drawPath(oneThirdHeightPath, auxiliaryPaint);

            if (showLateralEdge) {
                canvas.drawTextOnPath("b", lateralEdgePath, 0, -5f * density, pathTextPaint);
            }

            if (showHeight) {
                canvas.drawTextOnPath("H", heightLinePath, 0, 12f * density, pathTextPaint);
            }

            if (showBaseHeightTwoThirds) {
                canvas.drawTextOnPath("x", twoThirdsHeightPath, 0, 10f * density, pathTextPaint);
            }

            // α marks the angle at the back-right vertex between the base height and the lateral
            // edge, with the same start and sweep as the AngleLateralEdgeAndBase branch.
            if (showAngleDelta) {

                arcBounds.set(
                        bounds.right + strokeUnit - arcRadius, bounds.bottom - strokeUnit * 1.5f - arcRadius,
                        bounds.right + strokeUnit + arcRadius, bounds.bottom - strokeUnit * 1.5f + arcRadius);
                canvas.drawArc(arcBounds, 90 + complementAngle, baseAngleA, true, accentPaint);

                canvas.drawText("α", arcBounds.centerX() - 10 * density, arcBounds.centerY(), textPaint);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws first, so the diagram is painted on top of its output.
        super.onDraw(canvas);
        drawDiagram(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Rebuilds all geometry for the new size. Every Path is freshly allocated here, and every
        // length and angle below is derived from the same four vertices.
        super.onSizeChanged(w, h, oldW, oldH);

        int desiredWidth = getWidth();
        // The height loses Dimens.scale(5) before sizing, leaving a strip below the diagram.
        int desiredHeight = getHeight() - Dimens.scale(5);

        // The diagram fits the largest centred square; spare space on the longer axis is split
        // equally on both sides.
        int maxSize = Math.min(desiredWidth, desiredHeight);

        int padding = (int) (10 * density);
        strokeUnit = (int) (40 * density);
        int radius = (int) (15 * density);

        // Example: width 600, reduced height 500 and density 2 give maxSize 500, padding 20,
        // strokeUnit 80 and bounds (70,100,450,480). The vertices are then front-left (30,440),
        // front-right (450,480), back-right (530,360) and top (190,20); the top and back-right
        // vertices land exactly padding inside the square.
        bounds.set(
                (desiredWidth - maxSize) / 2 + padding,
                (desiredHeight - maxSize) / 2 + padding + strokeUnit,
                (desiredWidth - maxSize) / 2 + maxSize - padding - strokeUnit,
                (desiredHeight - maxSize) / 2 + maxSize - padding
        );

        arcBounds.set(bounds.right - radius, bounds.bottom - radius,
                bounds.right + radius, bounds.bottom + radius);

        // Open polyline front-left, front-right, back-right; the fourth side of the base outline,
        // front-left to back-right, is drawn as a separate line in drawDiagram.
        baseEdgesPath = new Path();
        baseEdgesPath.moveTo(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2);
        baseEdgesPath.lineTo(bounds.right, bounds.bottom);
        baseEdgesPath.lineTo(bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f);

        // Open path front-left, top, back-right: the face that contains the rear base edge, whose
        // base side is likewise drawn separately.
        leftFacePath = new Path();
        leftFacePath.moveTo(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2);
        leftFacePath.lineTo(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit);
        leftFacePath.lineTo(bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f);

        // Front face front-left, top, front-right, closed so its stroke also covers the front base
        // edge.
        faceAreaPath = new Path();
        faceAreaPath.moveTo(bounds.left - strokeUnit / 2, bounds.bottom - strokeUnit / 2);
        faceAreaPath.lineTo(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit);
        faceAreaPath.lineTo(bounds.right, bounds.bottom);
        faceAreaPath.close();

        // Half of the right face: top, back-right, then sidePoint on the right base edge, closed
        // back to the top.
        facePath = new Path();
        facePath.moveTo(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit);
        facePath.lineTo(bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f);

        // sidePoint, from PointMath.midpoint of the back-right and front-right vertices, is shared
        // by facePath, heightPath (its end) and sidePath (its start), so the three stay joined.
        Point sidePoint = PointMath.midpoint(new Point(
                        bounds.right + strokeUnit, (int) (bounds.bottom - strokeUnit * 1.5f)),
                new Point(bounds.right, bounds.bottom));
        facePath.lineTo(sidePoint.x, sidePoint.y);
        facePath.close();

        heightPath = new Path();
        heightPath.moveTo(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit);
        heightPath.lineTo(sidePoint.x, sidePoint.y);

        // Runs from sidePoint to the back-right vertex; this is the segment that gets the a/2
        // label.
        sidePath = new Path();
        sidePath.moveTo(sidePoint.x, sidePoint.y);
        sidePath.lineTo(bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f);

        // Int arithmetic: in the example x = 30 + (450 − 30)/2 = 240 and y = 480 − 80/4 = 460;
        // bottom − strokeUnit/4 averages the front-left y (bottom − strokeUnit/2) and the
        // front-right y (bottom).
        baseMidpoint = new Point();
        baseMidpoint.set(
                bounds.left - strokeUnit / 2 + (bounds.right - (bounds.left - strokeUnit / 2)) / 2,
                bounds.bottom - strokeUnit / 4);

        Point point = new Point();
        // One third of the way from baseMidpoint to the back-right vertex. That is the centroid of
        // the base triangle, since a centroid sits one third along a median from the side's
        // midpoint. With bounds (70,100,450,480) and strokeUnit 80, baseMidpoint is (240,460) and
        // this gives (336,426). The x step 290/3 truncates to 96 because it is int division.
        point.set(baseMidpoint.x + (bounds.right + strokeUnit - baseMidpoint.x) / 3, (int) (baseMidpoint.y - (baseMidpoint.y - (bounds.bottom - strokeUnit * 1.5f)) / 3));

        // The pyramid height, from the top vertex to the centroid point computed above.
        heightLinePath = new Path();
        heightLinePath.moveTo(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit);
        heightLinePath.lineTo(point.x, point.y);

        // The same top-to-front-right segment that drawDiagram also draws with drawLine, kept as a
        // path for the cross-section overlay.
        diagonalPath = new Path();
        diagonalPath.moveTo(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit);
        diagonalPath.lineTo(bounds.right, bounds.bottom);

        // Top to front-right: in the example dx = 450 − 190 = 260 and dy = 480 − 20 = 460, about
        // 528.4.
        topToFrontRight = (float) Math.sqrt(
                (bounds.right - bounds.left - strokeUnit * 1.5f) * (bounds.right - bounds.left - strokeUnit * 1.5f) +
                        (bounds.bottom - bounds.top + strokeUnit) * (bounds.bottom - bounds.top + strokeUnit));

        // Front-right to back-right. The bounds.bottom terms cancel, leaving sqrt(strokeUnit² +
        // (1.5·strokeUnit)²) ≈ 1.80·strokeUnit, e.g. 144.2 for strokeUnit 80.
        frontRightToBack = (float) Math.sqrt(
                (strokeUnit) * (strokeUnit) +
                        (bounds.bottom - bounds.bottom + strokeUnit * 1.5f) * (bounds.bottom - bounds.bottom + strokeUnit * 1.5f));

        // Runs top to back-right, the segment LateralEdge highlights; the path's direction sets
        // how the b label reads along it.
        lateralEdgePath = new Path();
        lateralEdgePath.moveTo(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit);
        lateralEdgePath.lineTo(bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f);

        // Top to back-right: dx = 530 − 190 = 340 and dy = 360 − 20 = 340 in the example, about
        // 480.8.
        lateralEdgeLength = (float) Math.sqrt(
                (bounds.right + strokeUnit - bounds.left - strokeUnit * 1.5f) * (bounds.right + strokeUnit - bounds.left - strokeUnit * 1.5f) +
                        (bounds.bottom - strokeUnit * 1.5f - bounds.top + strokeUnit) * (bounds.bottom - strokeUnit * 1.5f - bounds.top + strokeUnit));

        // baseMidpoint to centroid point: the third of the base height next to the front edge.
        oneThirdHeightPath = new Path();
        oneThirdHeightPath.moveTo(baseMidpoint.x, baseMidpoint.y);
        oneThirdHeightPath.lineTo(point.x, point.y);

        twoThirdsHeightPath = new Path();
        twoThirdsHeightPath.moveTo(point.x, point.y);
        twoThirdsHeightPath.lineTo(bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f);

        // The lateral height of the front face, from baseMidpoint up to the top vertex.
        lateralHeightPath = new Path();
        lateralHeightPath.moveTo(baseMidpoint.x, baseMidpoint.y);
        lateralHeightPath.lineTo(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit);

        // Triangle baseMidpoint, top, centroid point, filled for the one-third cross-section type.
        anglePathA = new Path();
        anglePathA.moveTo(baseMidpoint.x, baseMidpoint.y);
        anglePathA.lineTo(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit);
        anglePathA.lineTo(point.x, point.y);
        anglePathA.close();

        // Triangle top, centroid point, back-right, filled for the two-thirds cross-section type;
        // it shares the height edge with anglePathA.
        anglePathB = new Path();
        anglePathB.moveTo(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit);
        anglePathB.lineTo(point.x, point.y);
        anglePathB.lineTo(bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f);
        anglePathB.close();

        // Distance from baseMidpoint to the top vertex.
        midpointToTop = (float) Math.sqrt((bounds.left + strokeUnit * 1.5f - baseMidpoint.x) * (bounds.left + strokeUnit * 1.5f - baseMidpoint.x) +
                (bounds.top - strokeUnit - baseMidpoint.y) * (bounds.top - strokeUnit - baseMidpoint.y));

        // The whole base height; oneThirdHeightPath and twoThirdsHeightPath together cover the
        // same segment.
        baseHeightPath = new Path();
        baseHeightPath.moveTo(baseMidpoint.x, baseMidpoint.y);
        baseHeightPath.lineTo(bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f);

        // Distance from baseMidpoint to the back-right vertex.
        midpointToBack = (float) Math.sqrt((bounds.right + strokeUnit - baseMidpoint.x) * (bounds.right + strokeUnit - baseMidpoint.x) +
                (bounds.bottom - strokeUnit * 1.5f - baseMidpoint.y) * (bounds.bottom - strokeUnit * 1.5f - baseMidpoint.y));

        // Triangle baseMidpoint, top, back-right. Its angles below come from midpointToBack (306.8
        // in the example), midpointToTop (442.8) and lateralEdgeLength (480.8), giving about 64.0°
        // at the back-right vertex and 77.5° at baseMidpoint.
        crossSectionPath = new Path();

        crossSectionPath.moveTo(baseMidpoint.x, baseMidpoint.y);
        crossSectionPath.lineTo(bounds.left + strokeUnit * 1.5f, bounds.top - strokeUnit);
        crossSectionPath.lineTo(bounds.right + strokeUnit, bounds.bottom - strokeUnit * 1.5f);
        crossSectionPath.close();

        // Triangle angles from the law of cosines
        baseAngleA = (float) Math.toDegrees(Math.acos(
                (midpointToBack * midpointToBack + lateralEdgeLength * lateralEdgeLength - midpointToTop * midpointToTop)
                        / (2 * midpointToBack * lateralEdgeLength)));

        // Angle at baseMidpoint in the triangle baseMidpoint, top vertex, back-right vertex.
        // baseAngleA above is the angle at the back-right vertex of the same triangle.
        baseAngleB = (float) Math.toDegrees(Math.acos(
                (midpointToBack * midpointToBack + midpointToTop * midpointToTop - lateralEdgeLength * lateralEdgeLength)
                        / (2 * midpointToTop * midpointToBack)));

        // The argument is run over rise from baseMidpoint to the back-right vertex, e.g. (530 -
        // 240)/(460 - 360) = 2.9. The rise is about 1.25·strokeUnit, so it is nonzero for any
        // positive strokeUnit.
        lateralAngle = (float) DoubleFormat.inverse(
                Trigonometry.TrigFunction.Ctg, (bounds.right + strokeUnit - baseMidpoint.x) / (baseMidpoint.y - bounds.bottom + strokeUnit * 1.5f));

        // 90 + complementAngle equals 180 − lateralAngle, so wedges at the back-right vertex start
        // in the direction opposite to −lateralAngle, back toward baseMidpoint.
        complementAngle = 90 - lateralAngle;

        // Angle at the top vertex in the triangle top vertex, front-right, back-right; the side
        // opposite it is frontRightToBack.
        faceAngleB = (float) Math.toDegrees(Math.acos(
                (topToFrontRight * topToFrontRight + lateralEdgeLength * lateralEdgeLength - frontRightToBack * frontRightToBack)
                        / (2 * topToFrontRight * lateralEdgeLength)));

        // Angle at the back-right vertex of the same side face, opposite topToFrontRight: in the
        // example the cosine is (20800 + 231200 − 279200)/(2·144.2·480.8) ≈ −0.196, so about
        // 101.3°, obtuse.
        faceAngleA = (float) Math.toDegrees(Math.acos(
                (frontRightToBack * frontRightToBack + lateralEdgeLength * lateralEdgeLength - topToFrontRight * topToFrontRight)
                        / (2 * frontRightToBack * lateralEdgeLength)));

        // The argument strokeUnit·1.5/strokeUnit is always 1.5, the rise over run of the right
        // base edge, so crossAngleB does not change with the view size.
        crossAngleB = 90 - (float) DoubleFormat.inverse(Trigonometry.TrigFunction.Tg, strokeUnit * 1.5f / strokeUnit);
        // Rise over run of the edge from the top to the back-right vertex, 340/340 = 1 in the
        // example; the result is the start angle of the wedges at the top vertex.
        crossAngleA = (float) DoubleFormat.inverse(Trigonometry.TrigFunction.Tg,
                (bounds.bottom - strokeUnit * 1.5f - bounds.top + strokeUnit) / (bounds.right + strokeUnit - bounds.left - strokeUnit * 1.5f));
    }

    @Override
    public void setQuantity(int selected) {
        // Looks the selection up by ordinal, so an index outside PyramidQuantity.values() throws
        // ArrayIndexOutOfBoundsException; invalidate then schedules onDraw to repaint with the new
        // highlight.
        quantity = PyramidQuantity.values()[selected];
        invalidate();
    }
}
