package common.ui.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu: its sections in the order they were added.
 */
public class MenuBase {
    private final List<SectionBase> sections = new ArrayList<>();

    public void addSection(SectionBase section) {
        section.build();
        sections.add(section);
    }

    public List<SectionBase> getSections() {
        return sections;
    }

    /**
     * The live item list of the first section of the category, or null when there is none.
     */
    public List<MenuItem> getItems(int category) {
        for (SectionBase section : sections)
            if (section.getCategoryId() == category)
                return section.getItems();
        return null;
    }

    public MenuItem getItem(int id, int category) {
        List<MenuItem> items = getItems(category);
        if (items != null)
            for (MenuItem item : items)
                if (item.getId() == id)
                    return item;
        return null;
    }

    public void clear() {
        sections.clear();
    }

    /**
     * Builds every section's items again from the current state.
     */
    public void onResume() {
        for (SectionBase section : sections)
            section.build();
    }
}
