/*
 * Lazily builds one LauncherConfig from the context and hands out the same instance through
 * several getters, so every caller shares it until relaunch discards it. The needsReload flag is
 * only stored here. relaunch clears that flag, drops the cached config and starts this package's
 * home activity in a new task.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the launcher's layout configuration for this device and tells the home activity to
 * rebuild when a setting that changes the layout was changed.
 */
public class DeviceConfig {
    public boolean showExtraOptions;
    private final Context context;
    private LauncherConfig config;
    private boolean needsReload;

    public DeviceConfig(Context context) {
        this.context = context;
    }

    public LauncherConfig getLauncherConfig() {
        // Built on first use, so a getter called after relaunch builds fresh values.
        if (config == null) {
            config = new LauncherConfig(context);
        }
        return config;
    }

    public LauncherConfig getConfig() {
        return getLauncherConfig();
    }

    public LauncherConfig getFullConfig() {
        return getLauncherConfig();
    }

    public LauncherConfig getDeviceProfile() {
        return getLauncherConfig();
    }

    public LauncherConfig getCellSize() {
        return getLauncherConfig();
    }

    public LauncherConfig getSearchBarProfile() {
        return getLauncherConfig();
    }

    public void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    public boolean needsReload() {
        return needsReload;
    }

    /** Drops the worked-out sizes and starts the home activity anew. */
    public void relaunch() {
        config = null;
        needsReload = false;
        // setPackage limits the home intent to this package, so another home app cannot answer it.
        // NEW_TASK is needed because the context may not be an activity.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
    }
}
