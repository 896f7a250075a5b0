/*
 * Registers the geometry solver step as a menu topic section under the GeometrySolver product,
 * passing on the excluded ids, a title and a colour.
 */
package geometry.solver;

import android.graphics.Color;

import common.app.Product;

import java.util.List;

import nan.mathstudio.step.menu.TopicSection;

/**
 * One item per figure of GeometrySolverStep.
 */
public class GeometrySolverSection extends TopicSection {
    public GeometrySolverSection(List<Integer> excludeIds) {
        super(excludeIds, Product.GeometrySolver, new GeometrySolverStep(), "Geometria", Color.parseColor("#FFAB40"));
    }
}
