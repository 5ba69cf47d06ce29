/*
 * Reads and writes the enabled flag in the same appupdate preferences file that UpdateManager
 * uses; UpdateManager itself never reads this flag.
 */
package unnamed;

import android.content.Context;

/**
 * Whether checking for updates is on (the "enabled" update setting, on by default).
 */
public final class UpdateUtils {

    private UpdateUtils() {
    }

    public static boolean isUpdateEnabled(Context context) {
        return context.getSharedPreferences("appupdate", Context.MODE_PRIVATE).getBoolean("enabled", true);
    }

    public static void setUpdateEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("appupdate", Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }
}
