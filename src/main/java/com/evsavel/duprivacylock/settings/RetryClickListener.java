/*
 * Handles the retry button of the lock-type warning dialog. It closes the dialog and starts
 * passcode verification through the activity, using the view id captured when the dialog was
 * built.
 */
package com.evsavel.duprivacylock.settings;

import android.app.AlertDialog;
import android.view.View;

final class RetryClickListener implements View.OnClickListener
{

    private AlertDialog dialog;

    private int viewId;

    private LockTypeActivity locktypeActivity;

    RetryClickListener(LockTypeActivity activity,AlertDialog dlg, int id)
    {
        locktypeActivity = activity;
        dialog = dlg;
        viewId = id;
    }

    @Override
    public final void onClick(View arg0)
    {
        dialog.dismiss();
        locktypeActivity.startResetVerification(viewId);
    }
}
