/*
 * Click handler that calls increment on the DasManager instance with a fixed id, dismisses the
 * dialog it was built with, and then has the AppLockActivity reset its PIN pad; the clicked view
 * is ignored.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Dialog;
import android.view.View;

import com.baidu.ipcs.das.DasManager;

final class CloseDialogClickListener implements View.OnClickListener {
    private AppLockActivity controller;
    private Dialog dialog;

    CloseDialogClickListener(AppLockActivity controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    public final void onClick(View unusedView) {
        DasManager.getInstance().increment(104563);
        this.dialog.dismiss();
        this.controller.resetPinPad();
    }
}
