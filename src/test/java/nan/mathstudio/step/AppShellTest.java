/*
 * Robolectric tests that drive the app shell from menu to step screen. Each test builds
 * MenuActivity or StepActivity from a real intent, walks the view tree with the recursive find
 * helper and asserts on the gathered text, input fields, spinners, drawn bitmaps or started
 * intents. Menu and purchase state sit behind static calls, so menu tests call resetMenu first and
 * tearDown clears the purchase list. The last two tests check this build's ProAccess rules and the
 * store page falling back from the market link to the web page.
 */
package nan.mathstudio.step;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.geometry.ParallelogramQuantity;
import app.geometry.SaleType;
import common.app.Product;
import common.ui.menu.SectionBase;
import math.expr.DoubleFormat;
import nan.mathstudio.step.menu.MenuManager;
import shared.core.storage.ProgressStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import main.common.mathlab.pro.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppShellTest {

    /**
     * proAccessRulesOfThisBuild sets a purchase list through static ProAccess calls, so each test
     * ends by handing null back to setPurchased to keep later tests from seeing it.
     */
    @After
    public void tearDown() {
        ProAccess.setPurchased(null);
    }

    /**
     * Depth-first walk that tests a view before its children, so list order follows layout order;
     * the tests rely on this when they index fields by enum ordinal or take the first Button. The
     * same list is filled and returned, so callers can pass a fresh ArrayList inline.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    /**
     * EditText and Button extend TextView, so their text is gathered too. Each entry ends in a
     * newline, which lets a test match a whole title by wrapping it in newlines.
     */
    private static String text(View view) {
        StringBuilder s = new StringBuilder();
        for (TextView t : find(view, TextView.class, new ArrayList<>()))
            s.append(t.getText()).append('\n');
        return s.toString();
    }

    /**
     * Builds the same extras MenuActivity sends, the item id and the category's ordinal, and runs
     * setup (create, start, resume) so the views exist before the test reads them.
     */
    private static StepActivity openStep(int id, Product category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StepActivity.class)
                .putExtra(MenuActivity.EXTRA_ID, id).putExtra(MenuActivity.EXTRA_CATEGORY, category.ordinal());
        return Robolectric.buildActivity(StepActivity.class, intent).setup().get();
    }

    @Test
    public void launcherListsTheSectionsOfThisBuild() {
        // Rebuilds the menu so state left by other tests does not change what is shown.
        MenuManager.resetMenu();
        MenuActivity activity = Robolectric.setupActivity(MenuActivity.class);
        List<Integer> shown = new ArrayList<>();
        for (SectionBase section : MenuManager.getMenu().getSections())
            if (section.isVisible())
                shown.add(section.getCategoryId());
        assertEquals(Arrays.asList(Product.All.ordinal(), Product.GeometrySolver.ordinal(), Product.LinearFunction.ordinal(),
                Product.QuadraticFunction.ordinal()), shown);
        assertEquals(10, MenuManager.getMenu().getItems(Product.All.ordinal()).size());
        String screen = text(activity.getWindow().getDecorView());
        for (String title : new String[]{"Geometria", "Jednostki", "Równoległobok", "Ostrosłup prawidłowy sześciokątny", "Dwa punkty", "Wzory Viete'a"})
            assertTrue(title, screen.contains(title));
        // Wrapped in newlines, the check fails only if some TextView's whole text equals this
        // title.
        assertFalse(screen.contains("\nSzereg geometryczny\n"));
    }

    @Test
    public void excludedItemsStayOff() {
        Application app = RuntimeEnvironment.getApplication();
        // Exclusions are stored per category under excluded_ plus the category ordinal, as a
        // comma-separated id list, with or without a trailing comma. Here item 1 of LinearFunction
        // and the EquationsAndInequations item of All are excluded. ProgressStore.init reads them
        // before resetMenu builds the items.
        app.getSharedPreferences(ProgressStore.PREFERENCES, 0).edit()
                .putString("excluded_" + Product.LinearFunction.ordinal(), "1")
                .putString("excluded_" + Product.All.ordinal(), Product.EquationsAndInequations.ordinal() + ",").commit();
        ProgressStore.init(app);
        MenuManager.resetMenu();
        assertFalse(MenuManager.getItem(1, Product.LinearFunction.ordinal()).isEnabled());
        assertTrue(MenuManager.getItem(0, Product.LinearFunction.ordinal()).isEnabled());
        assertFalse(MenuManager.getItem(Product.EquationsAndInequations.ordinal(), Product.All.ordinal()).isEnabled());
        // The exclusion must survive resumeMenu as well as resetMenu.
        MenuManager.resumeMenu();
        assertFalse(MenuManager.getItem(1, Product.LinearFunction.ordinal()).isEnabled());
        // GeometrySolver has no item with the Sale id, so the lookup gives null.
        assertNull(MenuManager.getItem(SaleType.Sale.ordinal(), Product.GeometrySolver.ordinal()));
    }

    @Test
    public void allItemOpensItsStepOrTheMessage() {
        MenuManager.resetMenu();
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // The click goes to the TextView's grandparent, the row that carries the click handling.
        for (TextView t : find(menu.getWindow().getDecorView(), TextView.class, new ArrayList<>()))
            if (t.getText().toString().equals("Funkcja kwadratowa")) {
                ((View) t.getParent().getParent()).performClick();
                break;
            }
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(Product.QuadraticFunction.ordinal(), started.getIntExtra(MenuActivity.EXTRA_ID, -1));
        // The recorded intent is replayed into a real StepActivity to check the screen the menu
        // leads to.
        StepActivity step = Robolectric.buildActivity(StepActivity.class, started).setup().get();
        assertEquals("Funkcja kwadratowa", step.getTitle().toString());
        List<EditText> fields = find(step.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        assertEquals(3, fields.size());

        // An item for which StepFactory builds no step must finish at once, and any other must
        // stay open. The toast check after the loop confirms that at least one item showed its
        // message.
        for (common.ui.menu.MenuItem item : MenuManager.getMenu().getItems(Product.All.ordinal())) {
            boolean none = StepFactory.createStep(Product.values()[item.getId()]) == null;
            assertEquals(item.getTitle(), none, openStep(item.getId(), Product.All).isFinishing());
        }
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The view must already be measured and laid out, or createBitmap fails on a zero width or
     * height.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void figureScreenChangesTheHighlight() {
        StepActivity step = openStep(SaleType.Rhombus.ordinal(), Product.GeometrySolver);
        List<Spinner> spinners = find(step.getWindow().getDecorView(), Spinner.class, new ArrayList<>());
        // Both spinners share this parent, and its first child is the figure that gets drawn.
        LinearLayout screen = (LinearLayout) spinners.get(0).getParent();
        assertEquals(2, spinners.size());
        Bitmap plain = draw(screen.getChildAt(0));
        // Idling the main looper delivers the selection callback. The explicit measure and layout
        // at the old size apply any relayout it requested before the figure is redrawn for
        // comparison.
        spinners.get(0).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(screen.getLeft(), screen.getTop(), screen.getRight(), screen.getBottom());
        assertFalse(plain.sameAs(draw(screen.getChildAt(0))));
    }

    @Test
    public void parallelogramScreenSolvesTypedValues() {
        StepActivity step = openStep(SaleType.Parallelogram.ordinal(), Product.GeometrySolver);
        View screen = step.getWindow().getDecorView();
        List<EditText> fields = find(screen, EditText.class, new ArrayList<>());
        assertEquals(11, fields.size());
        // With a = 5, b = 3 and alpha = 30 degrees, area = a·b·sin(alpha) = 5·3·0.5 = 7.5. The
        // value is formatted with DoubleFormat so the check matches the app's number format.
        fields.get(ParallelogramQuantity.SideA.ordinal()).setText("5");
        fields.get(ParallelogramQuantity.SideB.ordinal()).setText("3");
        fields.get(ParallelogramQuantity.Alpha.ordinal()).setText("30");
        find(screen, Button.class, new ArrayList<>()).get(0).performClick();
        String shown = text(screen);
        assertTrue(shown, shown.contains("P = " + DoubleFormat.format(7.5)));
        assertTrue(shown.contains("Obliczenia:"));

        // A negative side must produce the positive-value error instead of a result.
        fields.get(ParallelogramQuantity.SideA.ordinal()).setText("-1");
        find(screen, Button.class, new ArrayList<>()).get(0).performClick();
        assertTrue(text(screen).contains("Wartość musi być większa niż 0"));
    }

    @Test
    public void proAccessRulesOfThisBuild() {
        Application app = RuntimeEnvironment.getApplication();
        // In this build there is no trial, sale or rewarded ad, and every product is unlocked
        // through both the static check and the instance check.
        assertFalse(ProAccess.isTrialActive(app));
        assertFalse(ProAccess.isSalePeriod());
        assertFalse(ProAccess.isRewardedAdAvailable());
        for (Product product : Product.values())
            assertTrue(ProAccess.isProductUnlocked(product) && new ProAccess().isUnlocked(product));
        assertEquals(R.drawable.geometry_web, ProAccess.getWebIconRes());

        // Owning another product such as Algebra leaves ads allowed; only buying Ads turns them
        // off, on both the static and the instance check.
        assertTrue(ProAccess.isAdsAllowed());
        ProAccess.setPurchased(new ArrayList<>(Arrays.asList(Product.Algebra)));
        assertTrue(ProAccess.isAdsAllowed());
        ProAccess.addPurchased(Product.Ads);
        assertFalse(ProAccess.isAdsAllowed() || new ProAccess().isAdsEnabled());
    }

    @Test
    public void storePageFallsBackToTheWeb() {
        MenuActivity activity = Robolectric.setupActivity(MenuActivity.class);
        ProAccess.openStorePage(activity);
        // Without checkActivities the shadow records the start even though no activity resolves
        // the market URI.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=main.common.mathlab.pro"), market.getData());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, starting an intent that nothing resolves throws, so the market
        // attempt fails. Registering a fake browser for the web URI gives openStorePage a target
        // for its fallback.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=main.common.mathlab.pro"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        ProAccess.openStorePage(activity);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}
