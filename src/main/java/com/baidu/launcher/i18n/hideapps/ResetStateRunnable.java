/*
 * Returns the manager's state to NORMAL; scheduleReset removes earlier postings of the shared
 * instance before posting it again.
 */
package com.baidu.launcher.i18n.hideapps;

final class ResetStateRunnable implements Runnable {
    private HideAppsManager manager;

    ResetStateRunnable(HideAppsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.state = HideAppsState.NORMAL;
    }
}
