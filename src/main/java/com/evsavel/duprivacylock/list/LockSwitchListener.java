/*
 * Reacts to the master switch. Turning it on opens ConfirmDialog when v.o() is true and
 * v.h(activity) is false. Otherwise it enables locking at once: it clears the close flag, restores
 * lockedCount from pendingLockedCount and broadcasts tag 1. Turning it off opens a custom dialog;
 * the Intent built here goes to PositiveDialogClickListener, which sends it with tag 0.
 */
package com.evsavel.duprivacylock.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.settings.ConfirmDialog;
import com.evsavel.duprivacylock.view.SwitchCallback;

final class LockSwitchListener implements SwitchCallback {
    /**
     * Package-visible, so the dialog listeners reach the activity through this object.
     */
    final AppLockListActivity activity;

    LockSwitchListener(AppLockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggle() {
        if (this.activity.lockSwitch.isChecked()) {
            if ((android.support.v4.app.v.o()) && (!android.support.v4.app.v.h(this.activity))) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
                confirmDialog.setCanceledOnTouchOutside(false);
                // Confirming opens settings through SetupCompleteListener; any dismissal resyncs
                // the switch through updateLockState.
                confirmDialog.setCallback(new SetupCompleteListener(this));
                confirmDialog.setOnDismissListener(new DialogDismissListener(this));
                confirmDialog.show();
            } else {
                Intent mIntent = new Intent(BasePreferences.getSwitchReceiverName(this.activity.getApplicationContext()));
                BasePreferences.setCloseShown(this.activity.getApplicationContext(), false);
                mIntent.putExtra("tag", 1);
                this.activity.switchEnabled = true;
                this.activity.lockTipView.setVisibility(View.INVISIBLE);
                // Restores the count parked when locking was turned off, then zeroes the parked
                // value; a parked 5 gives lockedCount 5 and pending 0.
                this.activity.lockedCount = this.activity.pendingLockedCount;
                this.activity.pendingLockedCount = 0;
                DasManager.getInstance().setFlag(300502, this.activity.lockSwitch.isChecked());
                this.activity.adapter.notifyDataSetChanged();
                this.activity.sendBroadcast(mIntent);
            }
        } else {
            Intent intent = new Intent(BasePreferences.getSwitchReceiverName(this.activity.getApplicationContext()));
            AlertDialog mAlertDialog = new AlertDialog.Builder(this.activity, R.style.AlertDialogCustom).create();
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            window.setContentView(R.layout.common_dialog);
            Button confirmButton = (Button) window.findViewById(R.id.positve_button);
            Button cancelButton = (Button) window.findViewById(R.id.negative_button);
            mAlertDialog.setCanceledOnTouchOutside(false);
            // Not cancelable and Search is swallowed, so the user has to press one of the two
            // buttons.
            mAlertDialog.setCancelable(false);
            mAlertDialog.setOnKeyListener(new SearchKeyBlocker(this));
            confirmButton.setOnClickListener(new PositiveDialogClickListener(this, mAlertDialog, intent));
            cancelButton.setOnClickListener(new NegativeDialogClickListener(this, mAlertDialog));
            DasManager.getInstance().increment(100507);
        }
    }
}
