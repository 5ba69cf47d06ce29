/*
 * Static helpers for two separate jobs. One makes the home window's status bar translucent. The
 * other keeps a set of package names under "packages" in a private preferences file:
 * isWatchedPackage reads that set, and onWatchedPackageAdded removes a name, writes the set back
 * and reports an event carrying the package name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The home window's flags, and the packages that the launcher waits for (stored under
 * "packages" in its own preferences file).
 */
public final class WindowHelper {
    private static final String PREFS = "launcher_watched_packages";

    private WindowHelper() {
    }

    /** The home screen draws under a translucent status bar. */
    public static void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        // addFlags keeps any flags the window already has, where setFlags could clear them.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isWatchedPackage(String packageName, Context context) {
        // A missing set reads as empty, so every package then counts as not watched.
        return prefs(context).getStringSet("packages", new HashSet<String>()).contains(packageName);
    }

    /** A package the launcher waited for was installed: it is no longer waited for. */
    public static void onWatchedPackageAdded(String packageName, Context context) {
        // The set returned by getStringSet must not be modified in place, so a copy is edited and
        // stored again.
        Set<String> set = new HashSet<String>(prefs(context).getStringSet("packages", new HashSet<String>()));
        // Removing an absent name changes nothing, but the set is still written and the event
        // still reported.
        set.remove(packageName);
        prefs(context).edit().putStringSet("packages", set).apply();
        EventReporter.reportEvent(105, packageName);
    }
}
