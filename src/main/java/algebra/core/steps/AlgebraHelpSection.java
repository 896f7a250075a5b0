package algebra.core.steps;

import common.app.Product;
import common.ui.menu.SectionBase;

/**
 * A section of the All build whose topics are not part of this project: it lists nothing, so it
 * is not shown.
 */
public class AlgebraHelpSection extends SectionBase {
    @Override
    public int getCategoryId() {
        return Product.Algebra.ordinal();
    }

    @Override
    protected void buildItems() {
    }
}
