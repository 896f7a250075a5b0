/*
 * Builds the menu section for the analytic geometry product, titled Wektory, with
 * AnalyticGeometryStep giving its topics and solving.
 */
package analytic.core.steps;

import android.graphics.Color;

import common.app.Product;

import nan.mathstudio.step.menu.TopicSection;

/**
 * The topics of AnalyticGeometryStep.
 */
public class AnalyticGeometrySection extends TopicSection {
    public AnalyticGeometrySection() {
        super(null, Product.AnalyticGeometry, new AnalyticGeometryStep(), "Wektory", Color.rgb(0, 160, 219));
    }
}
