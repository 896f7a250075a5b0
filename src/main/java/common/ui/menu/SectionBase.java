package common.ui.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of menu items of one category. Items whose ids are excluded stay off.
 */
public abstract class SectionBase {
    protected final List<Integer> excludedIds;
    protected final List<MenuItem> items = new ArrayList<>();

    public SectionBase() {
        this(null);
    }

    public SectionBase(List<Integer> excludeIds) {
        excludedIds = excludeIds;
    }

    public abstract int getCategoryId();

    protected abstract void buildItems();

    /**
     * Builds the items anew and turns off the excluded ones.
     */
    public void build() {
        items.clear();
        buildItems();
        for (MenuItem item : items)
            if (excludedIds != null && excludedIds.contains(item.getId()))
                item.setEnabled(false);
    }

    public boolean isVisible() {
        return !items.isEmpty();
    }

    public List<MenuItem> getItems() {
        return items;
    }
}
