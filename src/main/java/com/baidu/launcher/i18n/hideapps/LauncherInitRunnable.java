/*
 * Runs HideAppsManager.initViews with the captured launcher, so the manager's views are built on
 * the UI thread after construction.
 */
package com.baidu.launcher.i18n.hideapps;

import com.duapps.dulauncher.Launcher;

final class LauncherInitRunnable implements Runnable {
    private HideAppsManager manager;
    private Launcher launcher;

    LauncherInitRunnable(HideAppsManager manager, Launcher launcher) {
        this.manager = manager;
        this.launcher = launcher;
    }

    @Override
    public void run() {
        HideAppsManager.access$3000(manager, launcher);
    }
}
