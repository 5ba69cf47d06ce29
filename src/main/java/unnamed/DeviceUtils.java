/*
 * Static helpers over the launcher's settings and device traits. initialize must run first: it
 * keeps the application context and records whether the screen is large. Until then the preference
 * readers return their defaults, getRenderMode returns "0" and isTablet returns false. Boolean
 * settings come from the "com.duapps.dulauncher.prefs" file, while the render mode comes from the
 * default preferences.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;

import com.duapps.dulauncher.Launcher;

/**
 * What the device and the user's launcher settings allow: wallpaper looping of the pages,
 * animations, the render mode and the user-experience program.
 */
public final class DeviceUtils {
    private static final String PREFS = "com.duapps.dulauncher.prefs";
    private static Context context;
    private static boolean tablet;

    private DeviceUtils() {
    }

    public static void initialize(Launcher launcher) {
        context = launcher.getApplicationContext();
        // Large and extra-large screens both count as tablets, because the size bits are compared
        // with >=.
        tablet = (launcher.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean pref(String key, boolean def) {
        // A null context means initialize has not run, so def is returned.
        return context == null ? def : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    /** Wallpaper scrolling with the pages works on this device. */
    public static boolean isSupported(Launcher launcher) {
        // Returns true on every device.
        return true;
    }

    /** The render mode "1" draws through hardware. */
    public static boolean isImmersive() {
        return "1".equals(getRenderMode());
    }

    /** As the settings screen stores it: in the default preferences. */
    public static String getRenderMode() {
        return context == null ? "0"
                : android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("pref_render_mode", "0");
    }

    public static int getVersionCode(Launcher launcher) {
        try {
            return launcher.getPackageManager().getPackageInfo(launcher.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package can't be found.
            return 0;
        }
    }

    /** Scrolling past the last page comes back to the first. */
    public static boolean isLoopingEnabled() {
        return pref("pref_screen_looping", false);
    }

    public static boolean isAnimationEnabled() {
        return pref("pref_animation", true);
    }

    public static boolean isUserExperienceEnabled() {
        return pref("pref_user_experience", true);
    }

    public static boolean isTablet() {
        return tablet;
    }

    /** The home app the system starts now, or null when the user has chosen none. */
    public static ComponentName getDefaultLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo ri = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        // With no default chosen, the system resolves the home intent to its own chooser in
        // package "android", and that case is reported as null.
        if (ri == null || ri.activityInfo == null || "android".equals(ri.activityInfo.packageName)) {
            return null;
        }
        return new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
    }
}
