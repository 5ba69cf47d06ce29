/*
 * Runs when the user confirms the ConfirmDialog shown by LoadingActivity: it stores a new
 * AppLoadTask in the activity and calls showUsageAccessSettings; LoadingActivity.onStart later
 * looks for that task.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.apps.AppLoadTask;
import com.evsavel.duprivacylock.settings.ConfirmCallback;

final class LoadCallbackListener implements ConfirmCallback {
    private LoadingActivity activity;

    LoadCallbackListener(final LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.loadTask = new AppLoadTask( activity );
        activity.loadTask.showUsageAccessSettings( );
    }
}
