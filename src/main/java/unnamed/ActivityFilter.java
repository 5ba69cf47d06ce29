/*
 * Looks the activity up in the package manager; a failed lookup also counts as excluded.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Leaves out of the picker the activities that other apps can't start: not exported, or
 * disabled.
 */
public final class ActivityFilter {
    private ActivityFilter() {
    }

    public static boolean isExcluded(Context context, String packageName, String className) {
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(packageName, className), 0);
            // && binds tighter than ||, so this app's own unexported activities stay in, but a
            // disabled one is always out.
            return !info.exported && !context.getPackageName().equals(packageName) || !info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
