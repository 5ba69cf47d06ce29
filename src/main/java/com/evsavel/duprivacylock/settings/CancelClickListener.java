/*
 * Handles the cancel button of the lock-type warning dialog: it closes the dialog and returns the
 * activity's radios to the pattern choice, undoing the passcode pre-selection.
 */
package com.evsavel.duprivacylock.settings;

import android.app.AlertDialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener
{

    private AlertDialog dialog;

    private LockTypeActivity locktypeActivity;

    CancelClickListener(LockTypeActivity activity,AlertDialog dlg)
    {
        locktypeActivity = activity;
        dialog = dlg;
    }

    @Override
    public final void onClick(View arg0)
    {
        dialog.dismiss();
        locktypeActivity.patternRadio.setChecked(true);
        locktypeActivity.passcodeRadio.setChecked(false);
    }
}
