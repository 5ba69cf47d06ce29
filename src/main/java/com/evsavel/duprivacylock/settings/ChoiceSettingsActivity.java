/*
 * Edits an on/off setting and a time value, both stored in LockSettings. Clicking the switch saves
 * its state, enables or disables the value row and passes the flag to DasManager. Clicking the
 * value opens a single-choice dialog that is built once and then reused. Picking an item stores
 * the matching lock_time_values entry and reports it. Labels and values are matched by index
 * between lock_time_choices and lock_time_values.
 */
package com.evsavel.duprivacylock.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.view.SwitchView;

public class ChoiceSettingsActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener{
	private TextView valueText;
	private SwitchView enabledSwitch;
	private AlertDialog choiceDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dupwl_layout_activity_choice_settings);
		
		enabledSwitch = (SwitchView)findViewById(R.id.choice_switch_view);
		enabledSwitch.setOnClickListener(this);
		enabledSwitch.setChecked(LockSettings.isBreakInSwitchOn());
		
		valueText = (TextView)findViewById(R.id.values);
		valueText.setOnClickListener(this);
		int breakInTime = LockSettings.getBreakInTime();
		// An unknown stored time still gets a label, because getChoiceLabel falls back to the
		// first entry.
		valueText.setText(getChoiceLabel(breakInTime));
		
		boolean enabled = LockSettings.isBreakInSwitchOn();
		// The value label and its row are enabled only while the switch setting is on, and onClick
		// keeps them in step when it changes.
		valueText.setEnabled(enabled);
		findViewById(R.id.choose_layout).setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choice_back_button) {
			finish();
		} else if (v.getId() == R.id.choice_switch_view) {
			LockSettings.setBreakInSwitch(enabledSwitch.isChecked());
			valueText.setEnabled(enabledSwitch.isChecked());
			findViewById(R.id.choose_layout).setEnabled(enabledSwitch.isChecked());
			DasManager.getInstance().setFlag(304511, enabledSwitch.isChecked());
		} else if (v.getId() == R.id.values) {
			if (choiceDialog == null) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dupwl_item_choice_settings, 
					getResources().getStringArray(R.array.lock_time_choices));
				
				// If the label text matches no entry, the index is -1 and the dialog opens with no
				// item checked.
				int initialSelectedItem = findChoiceIndex(valueText.getText().toString());
				choiceDialog = new AlertDialog.Builder(this)
					.setSingleChoiceItems(adapter, initialSelectedItem, this).create();
				choiceDialog.getListView().setDividerHeight(0);
				choiceDialog.setCanceledOnTouchOutside(true);
				choiceDialog.setCancelable(true);
			}
			choiceDialog.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is a position in lock_time_choices and is used as an index into lock_time_values,
		// so both arrays must list their items in the same order.
		int[] values = getResources().getIntArray(R.array.lock_time_values);
		valueText.setText(getChoiceLabel(values[which]));
		LockSettings.setBreakInTime(values[which]);
		DasManager.getInstance().setValue(304512, values[which]);
		choiceDialog.dismiss();
	}

	private int findChoiceIndex(String str) {
		String[] entries = getResources().getStringArray(R.array.lock_time_choices);
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].equalsIgnoreCase(str))
				return i;
		}
		return -1;
	}

	/**
	 * Example: if the values array held 15, 30 and 60 and value were 30, the loop stops at index 1
	 * and returns entries[1]. A value of 45 matches nothing and returns entries[0].
	 */
	private String getChoiceLabel(int value) {
		String[] entries = getResources().getStringArray(R.array.lock_time_choices);
		
		int[] values = getResources().getIntArray(R.array.lock_time_values);
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value)
				return entries[i];
		}
		return entries[0];
	}
}
