/*
 * Runs on the main looper and handles message 17, which AppLoadTask posts once the lists are
 * filled, by updating the view; other message codes fall through untouched.
 */
package com.evsavel.duprivacylock.list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsavel.duprivacylock.base.BasePreferences;

final class UiHandler extends Handler {
    private AppLockListActivity activity;

    UiHandler(AppLockListActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        switch (i) {
            default:
                break;
            case 17:
                // The recommend count is the number of records in the first group.
                activity.appList.setRecommendCount(activity.mainApps.size());
                // When locking is off, the count just loaded is parked in pendingLockedCount and
                // the shown count becomes 0, as PositiveDialogClickListener does.
                if (BasePreferences.isCloseShown(activity.getApplicationContext())) {
                    activity.pendingLockedCount = activity.lockedCount;
                    activity.lockedCount = 0;
                }
                activity.adapter.notifyDataSetChanged();
                int groupCount = activity.appList.getCount();
                for (int j = 0; j < groupCount; j++) {
                    // Every group is expanded here, and since onGroupClick consumes header taps,
                    // the groups stay open.
                    activity.appList.expandGroup(j);
                }
                // Dismissed only if still showing, since this runs after every reload, including
                // those started by onPageSelected.
                if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing())) {
                    activity.loadingDialog.dismiss();
                }
                break;
        }
        super.handleMessage(message);
    }
}
