/*
 * Confirm callback of the ConfirmDialog shown when enabling the master switch. It keeps a new
 * apps.AppLoadTask in pendingTask and calls showUsageAccessSettings on it; onResume later cancels
 * and clears it.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.settings.ConfirmCallback;

final class SetupCompleteListener implements ConfirmCallback {
    private LockSwitchListener activityRef;

    SetupCompleteListener(LockSwitchListener activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onConfirm() {
        this.activityRef.activity.pendingTask = new com.evsavel.duprivacylock.apps.AppLoadTask(this.activityRef.activity);
        this.activityRef.activity.pendingTask.showUsageAccessSettings();
    }
}
