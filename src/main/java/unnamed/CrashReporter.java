/*
 * Logs a warning with the "pref_s_c" count from PreferenceStore when that count is above zero. An
 * absent count reads as 0, so nothing is logged.
 */
package unnamed;

import android.util.Log;

/**
 * After a successful load, notes that the previous start's crashes (counted in "pref_s_c") are
 * over.
 */
public final class CrashReporter {
    private CrashReporter() {
    }

    public static void report() {
        int crashes = PreferenceStore.getInt("pref_s_c", 0);
        if (crashes > 0) {
            Log.w("Launcher", "the home screen loaded after " + crashes + " failed starts");
        }
    }
}
