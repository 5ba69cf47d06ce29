/*
 * However the confirm dialog from LockSwitchListener closes, the master switch is resynced from
 * stored state through updateLockState.
 */
package com.evsavel.duprivacylock.list;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    private LockSwitchListener activityRef;

    DialogDismissListener(LockSwitchListener activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activityRef.activity.updateLockState();
    }
}
