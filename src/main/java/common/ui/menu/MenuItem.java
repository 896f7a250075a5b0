package common.ui.menu;

/**
 * One entry of the menu: it starts its activity with its id and category.
 */
public class MenuItem {
    private final int id;
    private final String title;
    private final String subtitle;
    private final Class<?> activity;
    private final int icon;
    private final int color;
    private final int category;
    private final boolean flag;
    private boolean enabled = true;

    /**
     * @param icon a drawable id, or -1 for none
     * @param flag passed on by the sections, which all give false
     */
    public MenuItem(int id, String title, String subtitle, Class<?> activity, int icon, int color, int category, boolean flag) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.activity = activity;
        this.icon = icon;
        this.color = color;
        this.category = category;
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Class<?> getActivity() {
        return activity;
    }

    public int getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }

    public int getCategory() {
        return category;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
