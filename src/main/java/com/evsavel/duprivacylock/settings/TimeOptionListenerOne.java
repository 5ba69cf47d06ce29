/*
 * Click listener for the first delay radio. It closes the dialog and does nothing else; the
 * listener argument is not stored.
 */
package com.evsavel.duprivacylock.settings;

import android.app.AlertDialog;
import android.view.View;

final class TimeOptionListenerOne implements View.OnClickListener
{
    private AlertDialog dialog;

    TimeOptionListenerOne(TimeOptionClickListener listener,AlertDialog dlg)
    {
        dialog = dlg;
    }

    @Override
    public final void onClick(View arg0)
    {
        dialog.dismiss();
    }
}
