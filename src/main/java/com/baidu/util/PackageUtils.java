package com.baidu.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about installed packages.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /** Whether a package of that name is installed (false for null). */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
