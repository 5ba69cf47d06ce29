/*
 * Reads the launcher's icon size in pixels from the device configuration held by the app settings,
 * through one static getter.
 */
package com.duapps.dulauncher;

/**
 * The icon size that the icon renderer draws at, from the launcher's layout configuration.
 */
public final class DeviceProfile {
    private DeviceProfile() {
    }

    public static int getDefaultIconSize() {
        return AppSettings.getInstance().getDeviceConfig().getLauncherConfig().iconSizePx;
    }
}
