/*
 * Offers one topic per figure, keyed by its SaleType ordinal, and builds for each a screen whose
 * figure view is redrawn with a highlighted quantity and, for some figures, a helper triangle
 * chosen from PyramidType. The topic number doubles as an index into SaleType.values(), so it must
 * come from getTopics. Only the parallelogram takes inputs: solve feeds them into a
 * ParallelogramModel and prints its messages and worked sections, and its screen puts the figure
 * and selectors above the view that StepBase.createView returns.
 */
package geometry.solver;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.core.figure.FigureAttributes;
import app.geometry.CircleMode;
import app.geometry.FigureType;
import app.geometry.ParallelogramHints;
import app.geometry.ParallelogramModel;
import app.geometry.ParallelogramQuantity;
import app.geometry.PyramidQuantity;
import app.geometry.PyramidType;
import app.geometry.QueryMode;
import app.geometry.SaleType;
import app.geometry.ShapeMode;
import app.geometry.TriangleMode;
import app.geometry.TriangleProperty;
import app.geometry.pyramid.PyramidView;
import app.geometry.rhombus.RhombusTriangleView;
import app.solid.view.SolidOverlayView;
import app.solid.view.ViewBase;
import app.ui.pyramid.PyramidFigureView;
import calc.core.DisplayType;
import calc.core.Message;
import common.text.Localizer;
import engine.step.StepBase;
import geometry.view.circle.CircleView;
import math.expr.DoubleFormat;
import math.expr.LabelFormatter;
import math.expr.Operation;
import math.expr.Section;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The figures that have a view. A figure's screen shows its view with a choice of the quantity to
 * highlight and of the helper triangle; the parallelogram's screen also solves from typed values.
 */
public class GeometrySolverStep extends StepBase {

    @Override
    public LinkedHashMap<Integer, String> getTopics() {
        // A LinkedHashMap keeps insertion order, so topics are listed in this order; each key is a
        // SaleType ordinal that createView turns back into the figure.
        LinkedHashMap<Integer, String> topics = new LinkedHashMap<>();
        topics.put(SaleType.Parallelogram.ordinal(), "Równoległobok");
        topics.put(SaleType.Rhombus.ordinal(), "Romb");
        topics.put(SaleType.Circle.ordinal(), "Koło");
        topics.put(SaleType.Cone.ordinal(), "Stożek");
        topics.put(SaleType.RegularTetrahedron.ordinal(), "Czworościan foremny");
        topics.put(SaleType.TriangularPyramid.ordinal(), "Ostrosłup prawidłowy trójkątny");
        topics.put(SaleType.SquarePyramid.ordinal(), "Ostrosłup prawidłowy czworokątny");
        topics.put(SaleType.HexagonalPyramid.ordinal(), "Ostrosłup prawidłowy sześciokątny");
        return topics;
    }

    @Override
    public String[] getInputs(int topic) {
        // Only the parallelogram takes typed values; the labels come in the map's order, and solve
        // uses each label's position as the model's value id.
        if (topic != SaleType.Parallelogram.ordinal())
            return new String[0];
        return ParallelogramHints.createLabels().values().toArray(new String[0]);
    }

    /**
     * The parallelogram: the messages of values out of range, then each computed quantity with its
     * Dane:, Wzór: and Obliczenia: sections.
     */
    @Override
    public List<String> solve(int topic, String[] values) {
        List<String> lines = new ArrayList<>();
        if (topic != SaleType.Parallelogram.ordinal())
            return lines;
        ParallelogramModel model = new ParallelogramModel();
        String[] labels = getInputs(topic);
        // Values must come in the order of getInputs, since a position is both the model id and
        // the index into labels.
        for (int id = 0; id < values.length; id++) {
            // Blank fields are skipped so the model keeps those quantities unset; messages read
            // after each value are printed under that value's label.
            if (values[id].trim().isEmpty())
                continue;
            model.setValue(id, values[id]);
            for (Message message : model.getMessages())
                lines.add(labels[id] + ": " + message.getText());
        }
        for (int id = 0; id < labels.length; id++) {
            // Quantities without a value and those in the model's selected set get no worked
            // solution; every other one is printed with its symbol, value and sections.
            if (model.getValue(id) == null || model.getSelectedIds().contains(id))
                continue;
            lines.add("");
            lines.add(labels[id] + ": " + model.getVariables().getNames(id)[0] + " = " + DoubleFormat.format(model.getValue(id).getValue()));
            for (Section section : model.getSections(id)) {
                lines.add(section.getTitle());
                for (Operation op : section.getOperations())
                    lines.add(op.getTitle() != null ? op.getTitle() : String.join("", LabelFormatter.format(DisplayType.Plain, op.getText())));
            }
        }
        // The list is still empty only when no message and no computed quantity came out, as when
        // every field is blank; then a translated prompt is shown.
        if (lines.isEmpty())
            lines.add(Localizer.translate("Wpisz dane, z których można coś obliczyć."));
        return lines;
    }

    @Override
    public View createView(Context context, int topic) {
        final SaleType figure = SaleType.values()[topic];
        // For the parallelogram the StepBase view is reused, which must be a LinearLayout, and the
        // figure and selectors go on top of it; other figures start from an empty layout.
        final LinearLayout layout = figure == SaleType.Parallelogram ? (LinearLayout) super.createView(context, topic) : new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 280 dp converted to pixels for the screen density, for example 560 px at a density of 2.
        final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());

        final Spinner highlight = new Spinner(context);
        List<String> names = new ArrayList<>();
        // Entry 0 means no highlight, so spinner position p selects mode p - 1, the ordinal of the
        // figure's enum constant.
        names.add(Localizer.translate("Bez wyróżnienia"));
        for (Enum<?> quantity : highlights(figure))
            names.add(quantity.name());
        highlight.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));

        // Only PyramidType constants whose names start with the figure's prefix are offered; a
        // prefix of "-" matches none, since no Java name starts with a hyphen.
        final List<PyramidType> types = new ArrayList<>();
        for (PyramidType type : PyramidType.values())
            if (type.name().startsWith(typePrefix(figure)))
                types.add(type);
        final Spinner triangle = new Spinner(context);
        triangle.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, types));

        // One listener serves both spinners, so changing either rebuilds the figure with both
        // current choices.
        AdapterView.OnItemSelectedListener redraw = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A view takes its helper triangle when it is made, so it is made anew.
                int type = types.isEmpty() ? 0 : types.get(triangle.getSelectedItemPosition()).ordinal();
                ViewBase shape = createFigure(context, figure, type);
                // Position 0 is the no-highlight entry and leaves the new view in its default
                // mode.
                if (highlight.getSelectedItemPosition() > 0)
                    shape.setMode(highlight.getSelectedItemPosition() - 1);
                // The figure was first added at index 0 and is replaced there, so this drops just
                // the old view.
                layout.removeViewAt(0);
                layout.addView(shape, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        // The first view uses the first listed helper triangle, or 0 without one, matching the
        // spinners' starting positions.
        layout.addView(createFigure(context, figure, types.isEmpty() ? 0 : types.get(0).ordinal()), 0,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        // The selectors follow the figure at indexes 1 and 2; the triangle spinner is left out
        // when the type list is empty, the case the listener's empty check covers.
        layout.addView(highlight, 1);
        if (!types.isEmpty())
            layout.addView(triangle, 2);
        highlight.setOnItemSelectedListener(redraw);
        triangle.setOnItemSelectedListener(redraw);
        return layout;
    }

    /**
     * The enum whose constants are the figure's highlight modes, in mode order; the default serves
     * HexagonalPyramid and any figure not listed.
     */
    private static Enum<?>[] highlights(SaleType figure) {
        switch (figure) {
            case Parallelogram:
                return ParallelogramQuantity.values();
            case Rhombus:
                return TriangleProperty.values();
            case Circle:
                return CircleMode.values();
            case Cone:
                return TriangleMode.values();
            case RegularTetrahedron:
                return ShapeMode.values();
            case TriangularPyramid:
                return PyramidQuantity.values();
            case SquarePyramid:
                return QueryMode.values();
            default:
                return FigureType.values();
        }
    }

    /**
     * The start of the names of the figure's PyramidType constants; a figure without helper
     * triangles has none.
     */
    private static String typePrefix(SaleType figure) {
        // For four figures the prefix is the SaleType name itself; the hexagonal pyramid's
        // constants use another stem, and every other figure gets a prefix that matches nothing.
        switch (figure) {
            case Parallelogram:
            case Rhombus:
            case TriangularPyramid:
            case SquarePyramid:
                return figure.name();
            case HexagonalPyramid:
                return "HexagonPyramid";
            default:
                return "-";
        }
    }

    /**
     * Each view gets the triangle type and the all-labels flag; views that take another
     * FigureAttributes class get an instance of it built from the same two values, the
     * tetrahedron's view gets none, and the default serves the hexagonal pyramid.
     */
    private static ViewBase createFigure(Context context, SaleType figure, int type) {
        FigureAttributes attributes = new FigureAttributes(type, FigureAttributes.ALL_LABELS);
        switch (figure) {
            case Parallelogram:
                return new triangle.view.TriangleView(context, attributes);
            case Rhombus:
                return new RhombusTriangleView(context, attributes);
            case Circle:
                return new CircleView(context, new geometry.core.figure.FigureAttributes(type, FigureAttributes.ALL_LABELS));
            case Cone:
                return new geometry.view.triangle.TriangleView(context, new geometry.core.figure.FigureAttributes(type, FigureAttributes.ALL_LABELS));
            case RegularTetrahedron:
                return new SolidOverlayView(context, null);
            case TriangularPyramid:
                return new PyramidView(context, attributes);
            case SquarePyramid:
                return new app.ui.pyramid2.PyramidView(context, new calc.core.figure.FigureAttributes(type, FigureAttributes.ALL_LABELS));
            default:
                return new PyramidFigureView(context, attributes);
        }
    }
}
