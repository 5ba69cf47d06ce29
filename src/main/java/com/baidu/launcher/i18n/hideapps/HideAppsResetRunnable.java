/*
 * Finishes hideHiddenAppsDelayed 300 ms after the fade starts: it detaches the panel, marks the
 * store inactive so isPanelVisible is false, and sets state to NORMAL.
 */
package com.baidu.launcher.i18n.hideapps;

final class HideAppsResetRunnable implements Runnable {
    private HideAppsManager manager;

    HideAppsResetRunnable(HideAppsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.hiddenApps.onDetach();
        manager.itemList.active = false;
        manager.state = HideAppsState.NORMAL;
    }
}
