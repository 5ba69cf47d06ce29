/*
 * Click listener for the second delay radio. It only dismisses the dialog and ignores the
 * TimeOptionClickListener it receives.
 */
package com.evsavel.duprivacylock.settings;

import android.app.AlertDialog;
import android.view.View;

final class TimeOptionListenerTwo implements View.OnClickListener
{
    private AlertDialog dialog;

    TimeOptionListenerTwo(TimeOptionClickListener listener,AlertDialog dlg)
    {
        dialog = dlg;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
