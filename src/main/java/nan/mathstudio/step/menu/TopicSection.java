/*
 * Builds a menu section from a product's step. buildItems makes one MenuItem per entry of the
 * step's topic map, from the topic key, the translated topic name, the translated product name,
 * StepActivity, the colour and the product's ordinal. getCategoryId returns that same ordinal, and
 * StepActivity later uses the id and the category to pick the step and its topic.
 */
package nan.mathstudio.step.menu;

import common.app.Product;
import common.text.Localizer;
import common.ui.menu.MenuItem;
import common.ui.menu.SectionBase;
import engine.step.StepBase;

import java.util.List;
import java.util.Map;

import nan.mathstudio.step.StepActivity;

/**
 * A product's section: one item per topic of its step, in the product's category, with the
 * product's name under each.
 */
public class TopicSection extends SectionBase {
    private final Product product;
    private final StepBase step;
    private final String name;
    private final int color;

    public TopicSection(List<Integer> excludeIds, Product product, StepBase step, String name, int color) {
        super(excludeIds);
        this.product = product;
        this.step = step;
        this.name = name;
        this.color = color;
    }

    @Override
    public int getCategoryId() {
        return product.ordinal();
    }

    @Override
    protected void buildItems() {
        for (Map.Entry<Integer, String> topic : step.getTopics().entrySet())
            items.add(new MenuItem(topic.getKey(), Localizer.translate(topic.getValue()), Localizer.translate(name), StepActivity.class, -1, color,
                    product.ordinal(), false));
    }
}
