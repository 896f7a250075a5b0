/*
 * Builds the menu section for the Algebra product, titled Algebra, with AlgebraStep giving its
 * topics and solving.
 */
package algebra.core.steps;

import android.graphics.Color;

import common.app.Product;

import nan.mathstudio.step.menu.TopicSection;

/**
 * The topics of AlgebraStep.
 */
public class AlgebraSection extends TopicSection {
    public AlgebraSection() {
        super(null, Product.Algebra, new AlgebraStep(), "Algebra", Color.parseColor("#66BB6A"));
    }
}
