/*
 * Looks up the version code of the chosen theme package and saves it in the "theme" preferences. A
 * missing or empty package, or one that is not installed, saves 0.
 */
package com.evsavel.common.theme;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Applies the app lock's theme package: keeps the version of the theme in use in the "theme"
 * preferences, where BasePreferences.getThemeVersion reads it (0 with no theme).
 */
public final class ThemeApplier {
    private ThemeApplier() {
    }

    public static void applyTheme(Context context, String themePackage) {
        int version = 0;
        // A null or empty package name skips the lookup and keeps version 0.
        if (themePackage != null && !themePackage.isEmpty()) {
            try {
                version = context.getPackageManager().getPackageInfo(themePackage, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                version = 0;
            }
        }
        // Mode 0 is private mode. apply saves in the background.
        context.getSharedPreferences("theme", 0).edit().putInt("themeVersion", version).apply();
    }
}
