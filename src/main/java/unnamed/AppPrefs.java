/*
 * Static access to the private "toolbox_prefs" SharedPreferences file. getLong gives 0 for a key
 * never written. Writes use apply, so they are saved in the background, and a read right after
 * already sees the new value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The toolbox lists' preferences: the last picked app's use time per ad tag, and whether the
 * offer wall was opened.
 */
public final class AppPrefs {
    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("toolbox_prefs", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Stored under the key gold_wall_opened.
     */
    public static void setFlag(Context context, boolean wallOpened) {
        prefs(context).edit().putBoolean("gold_wall_opened", wallOpened).apply();
    }
}
