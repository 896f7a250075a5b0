/*
 * Keeps one shared MenuLoader, built on first request and rebuilt on reset, and starts storage,
 * analytics and, when a trial is active, ad services.
 */
package nan.mathstudio.step.menu;

import android.app.Activity;

import common.ui.menu.MenuItem;
import shared.core.storage.ProgressStore;
import shared.core.ads.AdsTracker;
import shared.core.analytics.Analytics;

import nan.mathstudio.step.ProAccess;

public class MenuManager {
    private static MenuLoader menu;

    public static MenuLoader getMenu() {
        if(menu == null) {
            // The field is set before loadSections runs, so MenuLoader's own call to getMenu gets
            // this instance instead of building another.
            menu = new MenuLoader();
            menu.loadSections();
        }
        return menu;
    }

    public static void resumeMenu() {
        if(menu != null) {
            menu.onResume();
        }
    }

    /**
     * Clears the old menu, then builds a new one at once.
     */
    public static void resetMenu() {
        if(menu != null) {
            menu.clear();
        }
        menu = null;
        MenuManager.getMenu();
    }

    /**
     * Returns null until the menu has been built.
     */
    public static MenuItem getItem(int actionId, int categoryId) {
        if(menu != null) {
            return menu.getItem(actionId, categoryId);
        }
        return null;
    }

    public static void initServices(Activity activity) {
        ProgressStore.init(activity);
        Analytics.init(activity);
        // Ads are set up only when isTrialActive is true; with rewardEnabled false it never is, so
        // these calls are skipped.
        if(ProAccess.isTrialActive(activity)) {
            AdsTracker.setUp(activity);
            AdsTracker.load(activity);
            AdsTracker.start(activity);
            AdsTracker.preload(activity);
        }
    }
}
