/*
 * Decides which products count as unlocked, whether ads and a rewarded trial apply, and whether a
 * sale promotion runs, using compile-time flags plus a static list of purchased products. The
 * purchase list stays null until setPurchased supplies it. Each check treats null as nothing
 * bought, with ads still allowed. isTrialActive caches its answer in adState on the first call, so
 * later purchases do not change it. The other helpers pick the store id, icon and promo texts by
 * whether the configured product is All, and open that store page.
 */
package nan.mathstudio.step;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import common.text.Localizer;
import common.app.AppConfigBase;
import common.app.Product;
import shared.core.Subject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import main.common.mathlab.pro.R;

public class ProAccess extends AppConfigBase {
    public final static Subject subject = Subject.Geometry;
    public final static Product product = Product.GeometrySolver;
    public final static Boolean freeAccess = true;
    /**
     * True whenever freeAccess is true, which in turn makes storeAvailable true.
     */
    public final static Boolean unlocked = freeAccess || false;
    public final static Boolean debugOverride = false;
    /**
     * False while debugOverride is false, and with it false isTrialActive never yields a trial on
     * any branch.
     */
    private static final Boolean rewardEnabled = debugOverride || false;
    public static int launchCount = 0;

    /**
     * Null means the purchase list is not loaded yet: isPurchaseLoaded reports false, both ad
     * checks return true and addPurchased ignores new items.
     */
    private static List<Product> purchased;

    /**
     * Set once by isTrialActive and never reset in this class, so the first answer holds for as
     * long as the class stays loaded.
     */
    private static int adState = 0; // 0=not init, 1= no trial, 2=ok
    public static PurchaseOffer adMode = PurchaseOffer.AdRewarded;
    private final static Boolean storeAvailable = unlocked || false;

    public static boolean isTrialActive(Context context) {
        if(adState != 0)
            return adState == 2;

        // Only a build for All with rewards on and no ad-removing purchase looks at the install
        // time.
        if((rewardEnabled && product == Product.All)
                && isAdsAllowed()) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.set(2019, 7, 5, 1, 0);
                long dateLimitMillis = calendar.getTimeInMillis();
                long installTimeMillis = getInstallTime(context);
                // An install after the cutoff gets the trial (2); an earlier install, or any
                // exception while reading it, gets 1.
                adState = installTimeMillis > dateLimitMillis ? 2 : 1;
            } catch (Exception e) {
                adState = 1;
            }
        }
        else {
            // Single-product builds follow rewardEnabled alone; for GeometrySolver with
            // rewardEnabled false this sets 1, so the method returns false.
            if (product != Product.All)
                adState = rewardEnabled ? 2 : 1;
            else
                adState = 1;
        }
        return adState == 2;
    }

    /**
     * Returns the package's first install time in epoch milliseconds; if the lookup fails it
     * returns a fixed moment one day before the cutoff in isTrialActive, so that check then denies
     * the trial.
     */
    public static long getInstallTime(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(2019, 7, 4, 1, 0);
            return calendar.getTimeInMillis();
        }
    }

    public static Boolean isPurchaseLoaded() {
        return purchased != null;
    }

    public static int getWebIconRes() {
        return product == Product.All ? R.drawable.web_hi_res_512 : R.drawable.geometry_web;
    }

    /**
     * Listing id used by openStorePage for both the store app link and the web fallback.
     */
    public static String getStorePackage() {
        return product == Product.All ? "nan.mathstudio" : "main.common.mathlab.pro";
    }

    public static String getPromoText() {
        return Localizer.translate("Teraz opcje PRO dostępne po obejrzeniu reklamy!");
    }

    public static String getNewYearText() {
        return Localizer.translate("Szczęśliwego Nowego Roku!!!");
    }

    /**
     * Needs both the sale window and the AdRewarded mode, which adMode holds unless something
     * reassigns it.
     */
    public static Boolean isRewardedAdAvailable() {
        return isSalePeriod() && adMode == PurchaseOffer.AdRewarded;
    }

    /**
     * Returns false first when All is unlocked, which freeAccess being true always makes so, or
     * when the store is unavailable; only after both checks is the current time compared with the
     * fixed window.
     */
    public static Boolean isSalePeriod() {
        if(isProductUnlocked(Product.All))
            return false;
        if(!storeAvailable)
            return false;

        // Both bounds parse to midnight in the default time zone and both comparisons are strict,
        // so a moment at noon on the end day fails before(dateEnd) and the method returns false.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        String sDateStart = "29/11/2019";
        String sDateEnd="31/12/2019";
        try {
            Date dateStart = sdf1.parse(sDateStart);
            Date dateEnd = sdf2.parse(sDateEnd);
            return new Date().after(dateStart) && new Date().before(dateEnd);
        } catch (ParseException ignored) { }
        return false;
    }

    /**
     * Same rule as isAdsEnabled: ads stay on until a loaded list holds All or Ads.
     */
    public static Boolean isAdsAllowed() {
        if(purchased == null)
            return true;
        return !purchased.contains(Product.All) && !purchased.contains(Product.Ads);
    }

    public static void init() {
        // Intentionally does nothing.
    }

    /**
     * Checks run in order: freeAccess unlocks everything, Algebra and Sequences are always free,
     * an unloaded list unlocks nothing else, and owning All unlocks every product.
     */
    public static Boolean isProductUnlocked(Product product) {
        if(freeAccess) {
            return true;
        }

        if(product == Product.Algebra) {
            return true;
        }
        if(product == Product.Sequences) {
            return true;
        }
        if(purchased == null) {
            return false;
        }
        if(purchased.contains(Product.All)) {
            return true;
        }
        return purchased.contains(product);
    }

    @Override
    public String getAppName() {
        return "Math Studio";
    }

    @Override
    public Boolean isUnlocked(Product product) {
        if(freeAccess) {
            return true;
        }

        if(product == Product.Algebra) {
            return true;
        }
        if(product == Product.Sequences) {
            return true;
        }
        if(purchased == null) {
            return false;
        }
        if(purchased.contains(Product.All)) {
            return true;
        }
        return purchased.contains(product);
    }

    @Override
    public Boolean isAdsEnabled() {
        if(purchased == null)
            return true;
        return !purchased.contains(Product.All) && !purchased.contains(Product.Ads);
    }

    /**
     * Adds each product at most once and does nothing before setPurchased; it changes the list
     * passed to setPurchased, which must therefore accept add.
     */
    public static void addPurchased(Product product) {
        if(purchased == null) {
            return;
        }
        if(!purchased.contains(product)) {
            purchased.add(product);
        }
    }

    /**
     * Keeps the caller's list itself, so later changes made through either reference are shared.
     */
    public static void setPurchased(List<Product> purchased) {
        ProAccess.purchased = purchased;
    }

    /**
     * Tries the store app's market link first and, if no activity handles it, opens the web
     * listing instead.
     */
    public static void openStorePage(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + getStorePackage());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if(activity != null) {
                activity.startActivity(intent);
            }
            else {
                Toast.makeText(activity.getApplicationContext(), "Critical error. Restart your application.", Toast.LENGTH_SHORT).show();
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getStorePackage()));
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getApplicationContext().startActivity(browserIntent);
        }
    }
}
