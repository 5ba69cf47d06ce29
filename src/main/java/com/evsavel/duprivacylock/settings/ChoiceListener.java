/*
 * Handles a radio group selection: it finds the checked button under the stored root view, saves
 * its text as the owner's activity selectedLabel, shows UnlockModeActivity.trimLabel of it in
 * summaryText, then calls applyDelayTime on that activity.
 */
package com.evsavel.duprivacylock.settings;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

final class ChoiceListener implements RadioGroup.OnCheckedChangeListener {
	private View rootView;
	private TimeOptionClickListener owner;

	ChoiceListener(TimeOptionClickListener o, View view) {
		this.owner = o;
		this.rootView = view;
	}

	/**
	 * The checked id is looked up under rootView rather than the group, so that button must sit
	 * inside rootView.
	 */
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radio = (RadioButton)this.rootView.findViewById(checkedId);
		this.owner.activity.selectedLabel = radio.getText().toString();
		this.owner.activity.summaryText.setText(UnlockModeActivity.trimLabel(this.owner.activity.selectedLabel));
		UnlockModeActivity.applyDelayTime(this.owner.activity);
	}
}
