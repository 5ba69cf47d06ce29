/*
 * Click handler for a dialog choice: it passes 2 to DasManager.setValue under one id, calls
 * increment with another, switches the AppLockActivity to lock mode 2, dismisses the dialog and
 * then resets the PIN pad.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Dialog;
import android.view.View;

import com.baidu.ipcs.das.DasManager;

final class OptionTwoClickListener implements View.OnClickListener {
    private AppLockActivity controller;
    private Dialog dialog;

    OptionTwoClickListener(AppLockActivity controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    public final void onClick(View unusedView) {
        DasManager.getInstance().setValue(304504, 2);
        DasManager.getInstance().increment(104562);
        this.controller.applyLockMode(2);
        this.dialog.dismiss();
        this.controller.resetPinPad();
    }
}
