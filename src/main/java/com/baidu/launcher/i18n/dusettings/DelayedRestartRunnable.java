/*
 * Asks the device config to relaunch; it is posted one second after a smart-folder change.
 */
package com.baidu.launcher.i18n.dusettings;

import com.duapps.dulauncher.AppSettings;

final class DelayedRestartRunnable implements Runnable {
    DelayedRestartRunnable(DuSettingsActivity activity) {
    }

    public final void run() {
        AppSettings.getInstance().getDeviceConfig().relaunch();
    }
}
