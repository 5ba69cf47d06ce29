/*
 * Holds the name of the shared preferences file, which callers pass when they open the launcher's
 * preferences.
 */
package com.duapps.dulauncher;

/**
 * The name of the launcher's shared preferences file.
 */
public final class LauncherPrefs {

    private LauncherPrefs() {
    }

    public static String getPrefsName() {
        return "com.duapps.dulauncher.prefs";
    }
}
