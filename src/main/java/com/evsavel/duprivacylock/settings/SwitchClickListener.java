/*
 * Handles clicks on the device-lock row by toggling lockSwitch first and then acting on its new
 * state. Turning it on disables the row and requests admin with code 100, whose result in
 * SettingsActivity2 re-enables the row. Turning it off opens a non-cancelable ChoiceDialog whose
 * buttons ConfirmClickListener handles.
 */
package com.evsavel.duprivacylock.settings;

import android.view.View;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;
import com.evsavel.duprivacylock.receiver.AdminReceiver;
import com.evsavel.duprivacylock.view.SwitchView;

final class SwitchClickListener implements View.OnClickListener
{

    final SettingsActivity2 settingsActivity;
    SwitchClickListener(SettingsActivity2 activity)
    {
        settingsActivity = activity;
    }

    @Override
    public final void onClick(View arg0)
    {
        DasManager.getInstance().increment(104520);
        SwitchView localLockSwitch = settingsActivity.lockSwitch;
        // localLockSwitch is the same object as lockSwitch, so the check below reads the state
        // just set. For example, a switch that was off is now on and takes the admin-request
        // branch.
        settingsActivity.lockSwitch.setChecked(!localLockSwitch.isChecked());
        if (localLockSwitch.isChecked())
        {
            settingsActivity.exemptRow.setEnabled(false);
            // The target state is the inverse of the stored flag. ConfirmClickListener uses the
            // same expression with code 0.
            AdminReceiver.toggleAdmin(settingsActivity,BasePreferences.isDeviceAdmin(settingsActivity.getApplicationContext()) ? false : true,100);
        }else
        {
            ChoiceDialog dlg = new ChoiceDialog(settingsActivity,R.string.unlockTitle);
            dlg.setClickListener(new ConfirmClickListener(this,dlg));
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.show();
        }
    }
}
