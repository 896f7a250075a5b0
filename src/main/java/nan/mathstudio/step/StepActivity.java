package nan.mathstudio.step;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import common.app.Product;
import common.text.Localizer;
import common.ui.menu.MenuItem;
import engine.step.StepBase;
import nan.mathstudio.step.menu.MenuManager;

/**
 * Shows the step of a menu item, opened on the item's topic: a section item's id, or the step's
 * first topic for an item of the All category. A product without a step screen gives a message
 * and goes back to the menu.
 */
public class StepActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra(MenuActivity.EXTRA_ID, 0);
        int category = getIntent().getIntExtra(MenuActivity.EXTRA_CATEGORY, Product.All.ordinal());
        // The menu is built first, as it is not after the app was restarted on this screen.
        MenuManager.getMenu();
        MenuItem item = MenuManager.getItem(id, category);
        if (item != null)
            setTitle(item.getTitle());
        boolean all = category == Product.All.ordinal();
        StepBase step = StepFactory.createStep(Product.values()[all ? id : category]);
        if (step == null) {
            Toast.makeText(this, Localizer.translate("Ten dział nie ma jeszcze rozwiązań krok po kroku"), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        int topic = all ? step.getTopics().keySet().iterator().next() : id;
        ScrollView scroll = new ScrollView(this);
        scroll.addView(step.createView(this, topic));
        setContentView(scroll);
    }
}
