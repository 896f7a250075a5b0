/*
 * Builds the menu section for Product.Sequences, backed by a new SequencesStep, with a Polish
 * title, a colour parsed from a hex string and null as its first argument.
 */
package sequences.core.steps;

import android.graphics.Color;

import common.app.Product;

import nan.mathstudio.step.menu.TopicSection;

/**
 * The topics of SequencesStep.
 */
public class SequencesSection extends TopicSection {
    public SequencesSection() {
        super(null, Product.Sequences, new SequencesStep(), "Ciągi matematyczne", Color.parseColor("#B39DDB"));
    }
}
