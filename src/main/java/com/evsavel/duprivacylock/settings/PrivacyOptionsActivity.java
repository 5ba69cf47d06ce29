/*
 * Privacy options screen with a lock type entry and two toggle rows backed by LockSettings. When
 * launched with ForceVerifyPasswordOnCreate, it first starts MainActivity2 in verify mode and
 * finishes unless that returns RESULT_OK. onStart reloads both switches, and onResume updates the
 * lock type status text and row visibility. Each row click flips its switch, saves the new state
 * and reports it to DasManager.
 */
package com.evsavel.duprivacylock.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.MainActivity2;
import com.evsavel.duprivacylock.MainMode;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.view.SwitchView;

public class PrivacyOptionsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private RelativeLayout passwordLayout;
	private RelativeLayout primaryRow;
	private SwitchView primarySwitch;
	private SwitchView secondarySwitch;
	private RelativeLayout secondaryRow;
	private TextView statusText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dupwl_layout_activity_privacy_options);
		backButton = (ImageView)findViewById(R.id.privacy_back_button);
		backButton.setOnClickListener(this);
		
		passwordLayout = (RelativeLayout)findViewById(R.id.password_layout);
		passwordLayout.setOnClickListener(this);
		
		// Clicks go to the rows, not the switches, and onClick flips each switch itself.
		secondaryRow = (RelativeLayout) findViewById(R.id.secondary_row);
		secondaryRow.setOnClickListener(this);
		secondarySwitch = (SwitchView)findViewById(R.id.secondary_switch);     
		
		primaryRow = (RelativeLayout) findViewById(R.id.primary_row);
		primaryRow.setOnClickListener(this);
		primarySwitch = (SwitchView)findViewById(R.id.primary_switch);
		
		Intent intent = getIntent();
		if (intent.getBooleanExtra("ForceVerifyPasswordOnCreate", false)) {
			Intent verify = new Intent(this, MainActivity2.class);
			verify.putExtra("index", MainMode.VERIFY_PASSWORD.ordinal());
			verify.putExtra("DontReturnToLauncher", true);
			// Request code 100 is the code that onActivityResult checks.
			startActivityForResult(verify, 100);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			// Any result other than RESULT_OK, such as RESULT_CANCELED, closes this screen too.
			if (resultCode != Activity.RESULT_OK) {
				finish();			
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// These are read in onStart so the switches show the stored values each time the screen
		// becomes visible, including after LockTypeActivity returns.
		primarySwitch.setChecked(LockSettings.isConnectLineHidden());
		secondarySwitch.setChecked(LockSettings.isDisableWhileMultipleError());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		statusText = (TextView)findViewById(R.id.switch_text);
		// Lock type 0 shows the enabled text and the primary row. Any other type shows the
		// disabled text and removes the row with GONE.
		if (BasePreferences.getLockType(getApplicationContext()) == 0) {
			statusText.setText(R.string.password_enable);
			primaryRow.setVisibility(View.VISIBLE);
		} else {
			statusText.setText(R.string.password_disable);
			primaryRow.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.privacy_back_button) {
			finish();
		} else if (v.getId() == R.id.password_layout) {
			DasManager.getInstance().increment(104525);
			Intent intent = new Intent(this, LockTypeActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.secondary_row) {
			// The switch is flipped first, and its new state is what gets stored and sent as 1 or
			// 0.
			secondarySwitch.setChecked(!secondarySwitch.isChecked());
			LockSettings.setDisableWhileMultipleError(secondarySwitch.isChecked());
			DasManager das = DasManager.getInstance();
			das.setValue(304507, secondarySwitch.isChecked() ? 1 : 0);
			das.increment(104547);
		} else if (v.getId() == R.id.primary_row) {
			primarySwitch.setChecked(!primarySwitch.isChecked());
			LockSettings.setConnectLineHidden(primarySwitch.isChecked());
			DasManager das = DasManager.getInstance();
			das.setValue(304506, primarySwitch.isChecked() ? 1 : 0);
			das.increment(104546);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// back only closes this screen; every key is consumed
			finish();
			break;
		}
		
		return true;
	}	
}
