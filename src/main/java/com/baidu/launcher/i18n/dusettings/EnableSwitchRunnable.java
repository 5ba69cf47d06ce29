/*
 * Re-enables the default-launcher switch that DuSettingsActivity disables for 200 ms after each
 * toggle.
 */
package com.baidu.launcher.i18n.dusettings;

final class EnableSwitchRunnable implements Runnable {
    private DuSettingsActivity activity;

    EnableSwitchRunnable(DuSettingsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.defaultLauncherSwitch.setEnabled(true);
    }
}
