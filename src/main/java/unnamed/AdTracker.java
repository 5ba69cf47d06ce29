/*
 * A process-wide singleton over one preferences file. Each tracked event adds one to an int stored
 * under a key made of a prefix plus the tag or package name. getCount reads the same keys back and
 * gives 0 when a key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Counts ad requests and showings per ad tag, and installs that follow them, in the "ad_track"
 * preferences.
 */
public final class AdTracker {

    private static AdTracker instance;
    private static String environment = "prod";
    private final SharedPreferences prefs;

    private AdTracker(Context context) {
        prefs = context.getSharedPreferences("ad_track", Context.MODE_PRIVATE);
    }

    public static synchronized AdTracker getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton holds no activity.
            instance = new AdTracker(context.getApplicationContext());
        }
        return instance;
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    public static String getEnvironment() {
        return environment;
    }

    private void count(String key) {
        // apply writes to disk in the background; the new value is visible to getCount at once.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public int getCount(String key) {
        return prefs.getInt(key, 0);
    }

    public void trackRequest(String tag) {
        count("request_" + tag);
    }

    public void trackShow(String tag) {
        count("show_" + tag);
    }

    /** A newly installed app is counted as an install. */
    public static void onPackageAdded(Context context, Intent intent) {
        // Updates of an installed package carry EXTRA_REPLACING and are skipped; the key is
        // install_ plus the package name taken from the data URI.
        if (intent.getData() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            getInstance(context).count("install_" + intent.getData().getSchemeSpecificPart());
        }
    }
}
