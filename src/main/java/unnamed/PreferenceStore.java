/*
 * Static helpers that read and write single values in the launcher's private preferences file,
 * whose name comes from LauncherPrefs. The file is opened through the application context on every
 * call. Each put builds a one-value editor, and the commit flag chooses between a blocking write
 * and a background one; putLong, setInt and setBoolean always write in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.LauncherPrefs;

/**
 * The launcher's preferences file; commit true writes at once, else in the background.
 */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    private static SharedPreferences prefs() {
        return AppSettings.getContext().getSharedPreferences(LauncherPrefs.getPrefsName(), Context.MODE_PRIVATE);
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        // commit writes before returning, for a value that must be on disk at once; apply returns
        // at once and writes later without reporting the outcome.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void putInt(String key, int value, boolean commit) {
        save(prefs().edit().putInt(key, value), commit);
    }

    public static void putString(String key, String value, boolean commit) {
        save(prefs().edit().putString(key, value), commit);
    }

    public static void putBoolean(String key, boolean value, boolean commit) {
        save(prefs().edit().putBoolean(key, value), commit);
    }

    public static void putLong(String key, long value) {
        save(prefs().edit().putLong(key, value), false);
    }

    public static void setInt(String key, int value) {
        putInt(key, value, false);
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value, false);
    }

    /**
     * Returns def when the key is absent; a key stored with another type throws
     * ClassCastException.
     */
    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }
}
