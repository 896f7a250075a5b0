package shared.core.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad service, which is not part of this project: it loads and shows nothing.
 */
public class AdsTracker {
    public static void setUp(Activity activity) {
    }

    public static void load(Activity activity) {
    }

    public static void start(Activity activity) {
    }

    public static void preload(Context context) {
    }
}
