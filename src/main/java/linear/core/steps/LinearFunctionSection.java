/*
 * Registers the linear function step as a menu topic section under the LinearFunction product,
 * passing on the excluded ids, a title and a colour.
 */
package linear.core.steps;

import android.graphics.Color;

import common.app.Product;

import java.util.List;

import nan.mathstudio.step.menu.TopicSection;

/**
 * The topics of LinearFunctionStep.
 */
public class LinearFunctionSection extends TopicSection {
    public LinearFunctionSection(List<Integer> excludeIds) {
        super(excludeIds, Product.LinearFunction, new LinearFunctionStep(), "Funkcja liniowa", Color.parseColor("#90CAF9"));
    }
}
