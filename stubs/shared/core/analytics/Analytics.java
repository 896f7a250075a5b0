package shared.core.analytics;

import android.app.Activity;

/**
 * Stand-in for the analytics service, which is not part of this project: it sends nothing.
 */
public class Analytics {
    public static void init(Activity activity) {
    }
}
