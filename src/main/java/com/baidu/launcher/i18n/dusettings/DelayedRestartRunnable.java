package com.baidu.launcher.i18n.dusettings;

import com.duapps.dulauncher.DeviceConfig;

/**
 * Runs after the settings screen has finished. The activity argument is not kept.
 */
final class DelayedRestartRunnable implements Runnable {
    DelayedRestartRunnable(DuSettingsActivity activity) {
    }

    public final void run() {
        DeviceConfig.relaunch();
    }
}
