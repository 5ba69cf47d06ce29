/*
 * Confirm button of the switch-off dialog. It stores the close flag, disables row taps through
 * switchEnabled, shows the tip, redraws the list and sends the Intent with tag 0.
 */
package com.evsavel.duprivacylock.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.base.BasePreferences;

final class PositiveDialogClickListener implements View.OnClickListener {
    private Intent intent;
    private LockSwitchListener activityRef;
    private AlertDialog dialog;

    PositiveDialogClickListener(LockSwitchListener activityRef, AlertDialog dialog, Intent intent) {
        this.activityRef = activityRef;
        this.dialog = dialog;
        this.intent = intent;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        BasePreferences.setCloseShown(this.activityRef.activity.getApplicationContext(), true);
        intent.putExtra("tag", 0);
        this.activityRef.activity.switchEnabled = false;
        this.activityRef.activity.lockTipView.setVisibility(View.VISIBLE);
        // The count is parked and shown as 0 while locking is off, and LockSwitchListener restores
        // it on switch-on; with 4 locked, pending becomes 4 and lockedCount 0.
        this.activityRef.activity.pendingLockedCount = this.activityRef.activity.lockedCount;
        this.activityRef.activity.lockedCount = 0;
        // Records the switch's checked state as it stands when the button is pressed.
        DasManager.getInstance().setFlag(300502, this.activityRef.activity.lockSwitch.isChecked());
        this.activityRef.activity.adapter.notifyDataSetChanged();
        this.activityRef.activity.sendBroadcast(this.intent);
        DasManager.getInstance().increment(100509);
    }
}
