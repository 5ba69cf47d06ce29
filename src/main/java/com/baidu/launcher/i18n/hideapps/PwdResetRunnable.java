/*
 * Clears only the drawn pattern; unlike PwdHideRunnable, it leaves the error view unchanged.
 */
package com.baidu.launcher.i18n.hideapps;

final class PwdResetRunnable implements Runnable {
    private HiddenGesturePwdView pwdView;

    PwdResetRunnable(HiddenGesturePwdView pwdView) {
        this.pwdView = pwdView;
    }

    @Override
    public void run() {
        pwdView.patternView.clearPattern();
    }
}
