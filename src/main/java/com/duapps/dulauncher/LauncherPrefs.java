package com.duapps.dulauncher;

/**
 * The name of the launcher's shared preferences file.
 */
public final class LauncherPrefs {
    private static final String PREFS_NAME = "com.duapps.dulauncher.prefs";

    private LauncherPrefs() {
    }

    public static String getPrefsName() {
        return PREFS_NAME;
    }
}
