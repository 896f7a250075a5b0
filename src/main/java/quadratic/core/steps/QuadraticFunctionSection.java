/*
 * Links the quadratic-function product to a new QuadraticFunctionStep, with a fixed red colour and
 * the product name.
 */
package quadratic.core.steps;

import android.graphics.Color;

import common.app.Product;

import java.util.List;

import nan.mathstudio.step.menu.TopicSection;

/**
 * The topics of QuadraticFunctionStep.
 */
public class QuadraticFunctionSection extends TopicSection {
    public QuadraticFunctionSection(List<Integer> excludeIds) {
        super(excludeIds, Product.QuadraticFunction, new QuadraticFunctionStep(), "Funkcja kwadratowa", Color.rgb(181, 30, 30));
    }
}
