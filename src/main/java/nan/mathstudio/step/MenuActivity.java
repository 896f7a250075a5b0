/*
 * The launcher screen. onCreate sets up the services and a vertical list inside a scroll view, and
 * onResume refreshes the menu and rebuilds every row, so changes appear on return from a step.
 * Each visible section adds one coloured row per item, with an optional icon, a title and a
 * subtitle. Tapping an enabled row starts the item's activity with its id and category as extras,
 * which StepActivity reads under the same keys.
 */
package nan.mathstudio.step;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import common.ui.menu.MenuItem;
import common.ui.menu.SectionBase;
import nan.mathstudio.step.menu.MenuManager;

/**
 * The launcher: each visible section of the menu with its items. An enabled item opens its step.
 */
public class MenuActivity extends Activity {
    /**
     * The keys are shared with StepActivity; if they differ there, a step cannot find its topic.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_CATEGORY = "category";

    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per creation, before onResume asks the manager for the menu.
        MenuManager.initServices(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MenuManager.resumeMenu();
        showMenu();
    }

    private void showMenu() {
        // This runs on every resume, so the old rows are cleared before rows are added again.
        list.removeAllViews();
        // 8 dp converted to pixels for the screen density; it is used as the row padding and,
        // halved, as the gap between rows.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (SectionBase section : MenuManager.getMenu().getSections()) {
            if (!section.isVisible())
                continue;
            for (final MenuItem item : section.getItems()) {
                LinearLayout row = new LinearLayout(this);
                row.setPadding(pad, pad, pad, pad);
                row.setBackgroundColor(item.getColor());
                // Dark colours get white text, light ones black.
                int text = Color.luminance(item.getColor()) < 0.4f ? Color.WHITE : Color.BLACK;
                // An icon value of -1 means the item shows no icon.
                if (item.getIcon() != -1) {
                    ImageView icon = new ImageView(this);
                    icon.setImageResource(item.getIcon());
                    row.addView(icon);
                }
                LinearLayout texts = new LinearLayout(this);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(pad, 0, 0, 0);
                TextView title = new TextView(this);
                title.setText(item.getTitle());
                title.setTextSize(18);
                title.setTextColor(text);
                TextView subtitle = new TextView(this);
                subtitle.setText(item.getSubtitle());
                subtitle.setTextColor(text);
                texts.addView(title);
                texts.addView(subtitle);
                row.addView(texts);
                // Disabled rows stay visible at 40% opacity. The click listener checks isEnabled
                // again when tapped, so an item disabled after the rows were built opens nothing.
                row.setEnabled(item.isEnabled());
                row.setAlpha(item.isEnabled() ? 1f : 0.4f);
                row.setOnClickListener(v -> {
                    if (item.isEnabled())
                        startActivity(new Intent(this, item.getActivity())
                                .putExtra(EXTRA_ID, item.getId())
                                .putExtra(EXTRA_CATEGORY, item.getCategory()));
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = pad / 2;
                list.addView(row, params);
            }
        }
    }
}
