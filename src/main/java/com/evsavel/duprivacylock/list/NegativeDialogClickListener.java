/*
 * Cancel button of the switch-off dialog. It closes the dialog, puts the master switch back on
 * with setCheck(true) so locking stays enabled, and increments a DasManager counter.
 */
package com.evsavel.duprivacylock.list;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.ipcs.das.DasManager;

final class NegativeDialogClickListener implements View.OnClickListener {
    private AlertDialog dialog;
    private LockSwitchListener activityRef;

    NegativeDialogClickListener(LockSwitchListener activityRef, AlertDialog dialog) {
        this.activityRef = activityRef;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        this.activityRef.activity.lockSwitch.setCheck(true);
        DasManager.getInstance().increment(100508);
    }
}
