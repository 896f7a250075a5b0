package shared.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's stored state, in the app's preferences.
 */
public class ProgressStore {
    public static final String PREFERENCES = "progress";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The menu item ids excluded in a category, stored under "excluded_" and the category as ids
     * separated by commas. Empty before init and when nothing is stored.
     */
    public static List<Integer> getExcluded(int category) {
        List<Integer> ids = new ArrayList<>();
        String stored = preferences == null ? null : preferences.getString("excluded_" + category, null);
        if (stored != null)
            for (String id : stored.split(","))
                if (!id.trim().isEmpty())
                    ids.add(Integer.parseInt(id.trim()));
        return ids;
    }
}
