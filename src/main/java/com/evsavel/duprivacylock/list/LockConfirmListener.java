/*
 * Handles the two buttons of the dialog onChildClick shows before locking a whitelisted app.
 * Confirm finishes the lock the same way the direct path does: it sets status 0, raises the count,
 * checks the switch, writes the provider row and broadcasts tag -1. Cancel leaves the app
 * unlocked.
 */
package com.evsavel.duprivacylock.list;

import android.content.Intent;
import android.view.View;

import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;
import com.evsavel.duprivacylock.receiver.AppRecord;
import com.evsavel.duprivacylock.view.LockSwitchButton;
import com.evsavel.duprivacylock.whitelist.LockManager;

final class LockConfirmListener implements View.OnClickListener {
    private AppViewHolder holder;
    private AppRecord app;
    private LockSwitchButton switchButton;
    private boolean lockState;
    private ChoiceDialog dialog;
    private AppLockListActivity activity;

    LockConfirmListener(AppLockListActivity activity, AppViewHolder holder, AppRecord app, LockSwitchButton switchButton, boolean lockState, ChoiceDialog dialog) {
        this.activity = activity;
        this.holder = holder;
        this.app = app;
        this.switchButton = switchButton;
        this.lockState = lockState;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == ChoiceDialog.confirmButtonId) {
            LockManager.getInstance();
            LockManager.isAllowedRemotely(holder.packageName, false);
            // activity.values was created fresh by the tap that opened this dialog, so lock 0 is
            // the only entry written here.
            activity.values.put("lock", Integer.valueOf(0));
            app.status = 0;
            activity.lockedCount++;
            switchButton.setChecked(lockState);
            dialog.dismiss();
            // The row is matched on package name, so every record of that package is locked
            // together.
            activity.getContentResolver().update(BasePreferences.getAppsProviderUri(activity.getApplicationContext()), activity.values, "packageName = ?", new String[]{holder.packageName});
            Intent mIntent = new Intent(BasePreferences.getSwitchReceiverName(activity.getApplicationContext()));
            mIntent.putExtra("tag", -1);
            activity.sendBroadcast(mIntent);
            // For contacts the sibling rows changed too, so the whole list is redrawn.
            if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
                activity.adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == ChoiceDialog.cancelButtonId) {
            // Cancel dismisses; switch, status and provider stay unchanged. The contacts rows
            // onChildClick already set locked before opening the dialog are set back, with the count.
            dialog.dismiss();
            if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
                for (AppRecord appUpdate : activity.childLists.get(0)) {
                    if (!appUpdate.appName.equals(app.appName) && appUpdate.packageName.equalsIgnoreCase("com.android.contacts")) {
                        appUpdate.status = 1;
                        activity.lockedCount--;
                    }
                }
            }
        }
    }
}
