package app.solid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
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
import math.expr.AngleConverter;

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
    private static final long ALL = FigureAttributes.ALL_LABELS;

    /**
     * A figure: its name, the prefix of its PyramidType constants (null: it has none), its number
     * of highlights and its view for a type ordinal.
     */
    private record Figure(String name, String types, int highlights, IntFunction<ViewBase> view) {
        List<Integer> typeOrdinals() {
            List<Integer> list = new ArrayList<>();
            for (PyramidType t : PyramidType.values())
                if (types != null && t.name().startsWith(types))
                    list.add(t.ordinal());
            return types == null ? List.of(0) : list;
        }
    }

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
        view.measure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        if (highlight >= 0)
            view.setMode(highlight);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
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
            int type = f.typeOrdinals().get(0);
            Bitmap plain = draw(f.view().apply(type), -1);
            Bitmap marked = draw(f.view().apply(type), 0);
            assertFalse(f.name(), plain.sameAs(marked));
            try (FileOutputStream out = new FileOutputStream(new File(dir, f.name() + ".png"))) {
                marked.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void triangleSolverGivesTheAnglesInTheOrderAsked() {
        TriangleSolver solver = new TriangleSolver(SaleType.Triangle);
        solver.setSide(LabelKind.SideA.ordinal(), new AngleConverter(3));
        solver.setSide(LabelKind.SideB.ordinal(), new AngleConverter(4));
        solver.setSide(LabelKind.SideC.ordinal(), new AngleConverter(5));
        solver.setUnknown(LabelKind.Gamma);
        solver.setUnknown(LabelKind.Alpha);
        assertEquals(90, solver.getAngleFirst().getValue(), 1e-6);
        assertEquals(Math.toDegrees(Math.asin(0.6)), solver.getAngleSecond().getValue(), 1e-6);
    }
}
