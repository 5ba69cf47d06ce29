/*
 * Handles both buttons of the dialog that opens when the device-lock switch is turned off. Confirm
 * sets device-admin state to the inverse of the stored flag and records a value. Cancel turns the
 * switch back on and counts the event. Both buttons then close the dialog.
 */
package com.evsavel.duprivacylock.settings;

import android.view.View;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;
import com.evsavel.duprivacylock.receiver.AdminReceiver;

final class ConfirmClickListener implements View.OnClickListener
{

    private ChoiceDialog dialog;

    private SwitchClickListener settingsActivity;

    ConfirmClickListener(SwitchClickListener activity,ChoiceDialog dlg)
    {
        settingsActivity = activity;
        dialog = dlg;
    }

    @Override
    public final void onClick(View v)
    {
        // Ids are compared with ChoiceDialog's static button ids. A click from any other view does
        // nothing and leaves the dialog open.
        if(v.getId() == ChoiceDialog.confirmButtonId)
        {
            AdminReceiver.toggleAdmin(settingsActivity.settingsActivity,BasePreferences.isDeviceAdmin(settingsActivity.settingsActivity.getApplicationContext()) ? false : true,0);
            DasManager.getInstance().setValue(304505, 0);
            dialog.dismiss();
        }else if(v.getId() == ChoiceDialog.cancelButtonId)
        {
            settingsActivity.settingsActivity.lockSwitch.setChecked(true);
            DasManager.getInstance().increment(104560);
            dialog.dismiss();
        }
    }
}
