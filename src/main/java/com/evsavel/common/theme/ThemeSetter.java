/*
 * Sets the enabled state of the given service's own component, without killing the app.
 */
package com.evsavel.common.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Self defence of the lock service: keeps the given service's component enabled, so the system
 * can start it again.
 */
public final class ThemeSetter {
    private ThemeSetter() {
    }

    public static void apply(Context service, boolean enabled) {
        // Passing false sets the DEFAULT state, not the disabled state, so the component goes back
        // to what the manifest declares.
        service.getPackageManager().setComponentEnabledSetting(
                new ComponentName(service, service.getClass()),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.DONT_KILL_APP);
    }
}
