/*
 * Settings screen with a back button, an entry that opens UnlockModeActivity, and a new app
 * reminder switch. onCreate sets the switch from BasePreferences and hands clicks on its row to
 * SwitchToggleListener, which flips and saves it through the package-visible switchView.
 */
package com.evsavel.duprivacylock.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.view.SwitchView;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private RelativeLayout changeLayout;
	/**
	 * Package-visible so SwitchToggleListener can read and flip it.
	 */
	SwitchView switchView;
	private RelativeLayout switchRow;
	private Boolean isToggle = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dupwl_layout_activity_settings);
		backButton = (ImageView)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		changeLayout = (RelativeLayout)findViewById(R.id.change_lock_layout);	
		changeLayout.setOnClickListener(this);
		
        switchView = (SwitchView)findViewById(R.id.switch_view);     
        boolean newAppReminderEnabled = BasePreferences.isNewAppReminderEnabled(getApplicationContext());
        switchView.setChecked(newAppReminderEnabled);

        switchRow= (RelativeLayout)findViewById(R.id.switch_layout);
        // The row, not the switch, gets the click listener, and that listener is a separate object
        // rather than this activity's onClick.
        switchRow.setOnClickListener(new SwitchToggleListener(this));
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_button) {
			finish();
		} else if (v.getId() == R.id.change_lock_layout) {
			Intent intent = new Intent(this, UnlockModeActivity.class);
			startActivity(intent);
		}
	}
}
