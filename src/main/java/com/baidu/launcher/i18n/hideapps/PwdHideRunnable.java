/*
 * Clears the drawn pattern on the held password view and sets its error view to GONE.
 */
package com.baidu.launcher.i18n.hideapps;

import android.view.View;

final class PwdHideRunnable implements Runnable {
    private HiddenGesturePwdView pwdView;

    PwdHideRunnable(HiddenGesturePwdView pwdView) {
        this.pwdView = pwdView;
    }

    @Override
    public void run() {
        pwdView.patternView.clearPattern();
        pwdView.errorView.setVisibility(View.GONE);
    }
}
