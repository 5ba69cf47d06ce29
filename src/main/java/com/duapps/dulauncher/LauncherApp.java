/*
 * Exposes the shared settings instance typed as LauncherApp.
 */
package com.duapps.dulauncher;

/**
 * The launcher-state singleton under the name that the newer code uses; it is the same object
 * as {@link AppSettings#getInstance()}.
 */
public class LauncherApp extends AppSettings {
    public static LauncherApp getInstance() {
        // ensureInit runs first, and the cast fails if instance is not a LauncherApp.
        ensureInit();
        return (LauncherApp) instance;
    }

    /** The drawer button of the dock is always shown. */
    public static boolean isDisableAllApps() {
        return false;
    }
}
