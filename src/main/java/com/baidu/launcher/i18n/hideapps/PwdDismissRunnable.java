/*
 * Calls the password view's access$3000 helper, then, unless the panel is visible, puts the
 * password view back on the drag layer with the launcher's current page as its mode.
 */
package com.baidu.launcher.i18n.hideapps;

import com.duapps.dulauncher.Launcher;

final class PwdDismissRunnable implements Runnable {
    private HiddenGesturePwdView pwdView;

    PwdDismissRunnable(HiddenGesturePwdView pwdView) {
        this.pwdView = pwdView;
    }

    @Override
    public void run() {
        HiddenGesturePwdView.access$3000(pwdView);
        if (!HideAppsManager.getInstance().isPanelVisible()) {
            Launcher launcher = Launcher.getInstance();
            if (launcher != null) {
                HideAppsManager.getInstance().showGesturePwd(launcher.getDragLayer(), launcher.getCurrentPage(), false);
            }
        }
    }
}
