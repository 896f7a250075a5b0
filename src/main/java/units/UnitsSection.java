package units;

import common.app.Product;
import common.ui.menu.SectionBase;

/**
 * A section of the All build whose topics are not part of this project: it lists nothing, so it
 * is not shown.
 */
public class UnitsSection extends SectionBase {
    @Override
    public int getCategoryId() {
        return Product.Unit.ordinal();
    }

    @Override
    protected void buildItems() {
    }
}
