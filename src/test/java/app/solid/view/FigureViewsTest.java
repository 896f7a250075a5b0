/*
 * Draws each figure view under Robolectric native graphics into a phone-sized bitmap, once for
 * every matching PyramidType ordinal and every highlight mode. The tests check that a highlight
 * changes pixels and that highlight pixels lie on named private paths, which are read by
 * reflection. A recording Canvas captures the parallelogram's labels, and a further test checks
 * the order of TriangleSolver's angles. PNGs of the highlighted drawings are written under
 * target/views.
 */
package app.solid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import app.core.figure.FigureAttributes;
import app.geometry.FigureType;
import app.geometry.LabelKind;
import app.geometry.ParallelogramQuantity;
import app.geometry.PyramidQuantity;
import app.geometry.PyramidType;
import app.geometry.QueryMode;
import app.geometry.SaleType;
import app.geometry.ShapeMode;
import app.geometry.TriangleMode;
import app.geometry.TriangleProperty;
import app.geometry.TriangleSolver;
import calc.core.Dimens;
import math.expr.ExactNumber;

/**
 * Each figure view on a phone's figure area, drawn for each of its helper triangles and highlights.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class FigureViewsTest {
    /**
     * A phone's figure area, wider than tall as the views' layouts expect.
     */
    private static final int WIDTH = 1080, HEIGHT = 810;
    /**
     * Passing every label flag into each FigureAttributes makes the views draw all their labels.
     */
    private static final long ALL = FigureAttributes.ALL_LABELS;

    /**
     * A figure: its name, the prefix of its PyramidType constants (null: it has none), its number
     * of highlights and its view for a type ordinal.
     */
    private record Figure(String name, String types, int highlights, IntFunction<ViewBase> view) {
        /**
         * Collects the ordinals of the PyramidType constants named with the prefix. A null prefix
         * yields the single ordinal 0, while a prefix that matches nothing yields an empty list,
         * so that figure is skipped in the loops.
         */
        List<Integer> typeOrdinals() {
            List<Integer> list = new ArrayList<>();
            for (PyramidType t : PyramidType.values())
                if (types != null && t.name().startsWith(types))
                    list.add(t.ordinal());
            return types == null ? List.of(0) : list;
        }
    }

    /**
     * Each entry builds a fresh view per call, so every draw starts from the view's initial state.
     * The tetrahedron entry ignores the type ordinal.
     */
    private static List<Figure> figures() {
        Context c = RuntimeEnvironment.getApplication();
        return List.of(
                new Figure("parallelogram", "Parallelogram", ParallelogramQuantity.values().length,
                        t -> new triangle.view.TriangleView(c, new FigureAttributes(t, ALL))),
                new Figure("rhombus", "Rhombus", TriangleProperty.values().length,
                        t -> new app.geometry.rhombus.RhombusTriangleView(c, new FigureAttributes(t, ALL))),
                new Figure("circle", null, 1,
                        t -> new geometry.view.circle.CircleView(c, new geometry.core.figure.FigureAttributes(t, ALL))),
                new Figure("cone", null, TriangleMode.values().length,
                        t -> new geometry.view.triangle.TriangleView(c, new geometry.core.figure.FigureAttributes(t, ALL))),
                new Figure("tetrahedron", null, ShapeMode.values().length,
                        t -> new SolidOverlayView(c, null)),
                new Figure("triangular-pyramid", "TriangularPyramid", PyramidQuantity.values().length,
                        t -> new app.geometry.pyramid.PyramidView(c, new FigureAttributes(t, ALL))),
                new Figure("hexagonal-pyramid", "HexagonPyramid", FigureType.values().length,
                        t -> new app.ui.pyramid.PyramidFigureView(c, new FigureAttributes(t, ALL))),
                new Figure("square-pyramid", "SquarePyramid", QueryMode.values().length,
                        t -> new app.ui.pyramid2.PyramidView(c, new calc.core.figure.FigureAttributes(t, ALL))));
    }

    /**
     * Lays the view out and draws it over white; a negative highlight selects none.
     */
    private static Bitmap draw(ViewBase view, int highlight) {
        // Exact measure specs force the 1080×810 size whatever the view would ask for. Layout
        // comes before setMode and draw so that the view's sizes are set by then.
        view.measure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        // A value of −1 leaves the view in its default mode.
        if (highlight >= 0)
            view.setMode(highlight);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white background is shared by every draw, so sameAs compares only what the view
        // painted.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    @Test
    public void everyViewDrawsEachHelperTriangleAndHighlight() {
        for (Figure f : figures())
            for (int type : f.typeOrdinals())
                for (int h = -1; h < f.highlights(); h++)
                    draw(f.view().apply(type), h);
    }

    @Test
    public void aHighlightChangesTheDrawing() throws Exception {
        File dir = new File("target/views");
        dir.mkdirs();
        for (Figure f : figures()) {
            // Only the first type is used. An empty ordinal list would make get(0) throw.
            int type = f.typeOrdinals().get(0);
            Bitmap plain = draw(f.view().apply(type), -1);
            Bitmap marked = draw(f.view().apply(type), 0);
            // sameAs compares every pixel, so mode 0 must paint at least one pixel differently
            // from no mode.
            assertFalse(f.name(), plain.sameAs(marked));
            // The highlighted drawing is kept as a lossless PNG for inspection.
            try (FileOutputStream out = new FileOutputStream(new File(dir, f.name() + ".png"))) {
                marked.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * The colour that the view painted at a distance in pixels along one of its paths, from the
     * path's start or, for a negative distance, back from its end.
     */
    private static int colourAlong(ViewBase view, Bitmap bitmap, String path, float distance) throws Exception {
        // getDeclaredField looks only at the view's own class, so the path must be declared there
        // and not in a superclass.
        Field field = view.getClass().getDeclaredField(path);
        field.setAccessible(true);
        PathMeasure measure = new PathMeasure((Path) field.get(view), false);
        float[] point = new float[2];
        // A negative distance counts back from the end: with a path 200 px long and a distance of
        // −48, the point is at 152.
        measure.getPosTan(distance < 0 ? measure.getLength() + distance : distance, point, null);
        // Rounds to the nearest pixel, and getPixel throws if that point lies outside the bitmap.
        return bitmap.getPixel(Math.round(point[0]), Math.round(point[1]));
    }

    @Test
    public void highlightsLieOnTheirLinesAndStayOnTop() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The expected colour comes from the shared highlight paint.
        int highlight = Dimens.highlightPaint().getColor();
        ViewBase hexagonal = new app.ui.pyramid.PyramidFigureView(c,
                new FigureAttributes(PyramidType.HexagonPyramidCrossSectionIsoscelesHalfTriangle.ordinal(), ALL));
        Bitmap bitmap = draw(hexagonal, FigureType.BaseDiagonal.ordinal());
        assertEquals(highlight, colourAlong(hexagonal, bitmap, "diagonalPath", Dimens.dp(30)));

        // The angle between opposite lateral edges opens from the edge to the back-right corner to
        // the left slant.
        ViewBase square = new app.ui.pyramid2.PyramidView(c, new calc.core.figure.FigureAttributes(
                PyramidType.SquarePyramidCrossSectionIsoscelesHalfTriangle.ordinal(), ALL));
        bitmap = draw(square, QueryMode.AngleOppositeLateralEdges.ordinal());
        // Samples 16 dp back from the end of one edge and 16 dp from the start of the other, and
        // both points must show the highlight colour.
        assertEquals(highlight, colourAlong(square, bitmap, "leftBaseEdge", -Dimens.dp(16)));
        assertEquals(highlight, colourAlong(square, bitmap, "lateralEdgeRight", Dimens.dp(16)));
    }

    @Test
    public void parallelogramLabelsTheSegmentThatTheHeightCutsOffAsX() {
        List<String> labels = new ArrayList<>();
        // Records the text of each label drawn along a path instead of drawing it, while all other
        // drawing runs normally.
        Canvas canvas = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
                labels.add(text);
            }
        };
        ViewBase view = new triangle.view.TriangleView(RuntimeEnvironment.getApplication(),
                new FigureAttributes(PyramidType.ParallelogramRightTriangleHeightAAndSideBAndAlpha.ordinal(), ALL));
        view.measure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        view.draw(canvas);
        assertTrue(labels.contains("x"));
        assertFalse(labels.contains("a-x"));
    }

    @Test
    public void triangleSolverGivesTheAnglesInTheOrderAsked() {
        // Uses a 3-4-5 right triangle. γ, opposite 5, is 90, and α has sin α = 3/5 = 0.6, about
        // 36.87. Since γ was asked first, it comes out first.
        TriangleSolver solver = new TriangleSolver(SaleType.Triangle);
        solver.setSide(LabelKind.SideA.ordinal(), new ExactNumber(3));
        solver.setSide(LabelKind.SideB.ordinal(), new ExactNumber(4));
        solver.setSide(LabelKind.SideC.ordinal(), new ExactNumber(5));
        solver.setUnknown(LabelKind.Gamma);
        solver.setUnknown(LabelKind.Alpha);
        assertEquals(90, solver.getAngleFirst().getValue(), 1e-6);
        assertEquals(Math.toDegrees(Math.asin(0.6)), solver.getAngleSecond().getValue(), 1e-6);
    }
}
