/*
 * Click handler for a dialog choice: it passes 1 to DasManager.setValue under one id, calls
 * increment with another, switches the AppLockActivity to lock mode 1 and dismisses the dialog,
 * without resetting the PIN pad.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Dialog;
import android.view.View;

import com.baidu.ipcs.das.DasManager;

final class OptionOneClickListener implements View.OnClickListener {
    private AppLockActivity controller;
    private Dialog dialog;

    OptionOneClickListener(AppLockActivity controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    public final void onClick(View unusedView) {
        DasManager.getInstance().setValue(304504, 1);
        DasManager.getInstance().increment(104517);
        this.controller.applyLockMode(1);
        this.dialog.dismiss();
    }
}
