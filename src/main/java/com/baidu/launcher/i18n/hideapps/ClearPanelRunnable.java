/*
 * Posted to the launcher's UI thread by HideAppsManager.clearAll, it removes every view from the
 * hidden-apps panel's cell layout.
 */
package com.baidu.launcher.i18n.hideapps;

final class ClearPanelRunnable implements Runnable {
    private HideAppsManager manager;

    ClearPanelRunnable(HideAppsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.hiddenApps.getCellLayout().removeAllViews();
    }
}
