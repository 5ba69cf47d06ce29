/*
 * Calls resetMode on the password view it holds, at whatever time it is run.
 */
package com.baidu.launcher.i18n.hideapps;

final class PwdRefreshRunnable implements Runnable {
    private HiddenGesturePwdView pwdView;

    PwdRefreshRunnable(HiddenGesturePwdView pwdView) {
        this.pwdView = pwdView;
    }

    @Override
    public void run() {
        pwdView.resetMode();
    }
}
