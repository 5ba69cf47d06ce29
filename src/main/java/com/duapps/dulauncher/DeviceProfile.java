package com.duapps.dulauncher;

import android.content.Context;

/**
 * The icon size that the icon renderer draws at, from the launcher's layout configuration.
 */
public class DeviceProfile {
    private final LauncherConfig config;

    public DeviceProfile(Context context) {
        config = AppSettings.getInstance().getDeviceConfig().getLauncherConfig();
    }

    public int getDefaultIconSize() {
        return config.iconSizePx;
    }
}
