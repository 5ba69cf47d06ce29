/*
 * Toggles the settings screen's new app reminder switch when its row is clicked, then stores the
 * new state in BasePreferences and reports it to DasManager.
 */
package com.evsavel.duprivacylock.settings;

import android.view.View;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.view.SwitchView;

final class SwitchToggleListener implements View.OnClickListener {
    private SettingsActivity settingsActivity;

    SwitchToggleListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        // switchView is the same object as settingsActivity.switchView, so the isChecked check
        // below reads the state after the flip.
        SwitchView switchView = settingsActivity.switchView;
        settingsActivity.switchView.setChecked(!switchView.isChecked());
        if (switchView.isChecked()) {
            BasePreferences.setNewAppReminder(settingsActivity.getApplicationContext(), true);
            // The state is reported as 1 when on and 0 when off.
            DasManager.getInstance().setValue(304502, 1);
        } else {
        	BasePreferences.setNewAppReminder(settingsActivity.getApplicationContext(), false);
        	DasManager.getInstance().setValue(304502, 0);
        }
    }
}
