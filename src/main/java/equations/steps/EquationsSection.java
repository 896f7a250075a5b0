/*
 * Registers EquationsStep as the section of the Equations product, with its menu title and colour.
 */
package equations.steps;

import android.graphics.Color;

import common.app.Product;

import nan.mathstudio.step.menu.TopicSection;

/**
 * The topics of EquationsStep.
 */
public class EquationsSection extends TopicSection {
    public EquationsSection() {
        super(null, Product.Equations, new EquationsStep(), "Układ równań", Color.parseColor("#FFCDD2"));
    }
}
