/*
 * Registers CircleEquationStep as the section of the CircleEquation product, with its menu title
 * and colour.
 */
package circle.steps;

import android.graphics.Color;

import common.app.Product;

import nan.mathstudio.step.menu.TopicSection;

/**
 * The topics of CircleEquationStep.
 */
public class CircleEquationSection extends TopicSection {
    public CircleEquationSection() {
        super(null, Product.CircleEquation, new CircleEquationStep(), "Równanie okręgu", Color.rgb(39, 52, 139));
    }
}
