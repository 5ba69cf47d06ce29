/*
 * Opens a cancelable dialog listing six delay options for low unlock mode. Each radio takes its
 * label from unlock_mode_label by position and gets a listener that only dismisses the dialog. The
 * radio matching the stored delay is pre-checked, and ChoiceListener, built with the content view,
 * handles group changes. A new dialog, view and set of listeners is created on every click.
 */
package com.evsavel.duprivacylock.settings;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.lock.LockSettings;

final class TimeOptionClickListener implements View.OnClickListener
{
    final UnlockModeActivity activity;
    TimeOptionClickListener(UnlockModeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView)
    {
        final AlertDialog localAlertDialog = new AlertDialog.Builder(this.activity).create();
        localAlertDialog.setCanceledOnTouchOutside(true);
        localAlertDialog.setCancelable(true);  
        LayoutInflater localLayoutInflater = LayoutInflater.from(this.activity);
        View contenView = localLayoutInflater.inflate(R.layout.time_option_content_view, null);
        localAlertDialog.setView(contenView);
        // The label array needs at least six entries, or the indexing below throws
        // ArrayIndexOutOfBoundsException.
        String[] timeLabels = this.activity.getResources().getStringArray(R.array.unlock_mode_label);
        RadioButton radio = (RadioButton) contenView.findViewById(R.id.RadioButton01);
        radio.setText(timeLabels[0]);
        radio.setOnClickListener(new TimeOptionListenerOne(this,localAlertDialog));
        radio = (RadioButton) contenView.findViewById(R.id.RadioButton02);
        radio.setText(timeLabels[1]);
        radio.setOnClickListener(new TimeOptionListenerTwo(this,localAlertDialog));
        radio = (RadioButton) contenView.findViewById(R.id.RadioButton03);
        radio.setText(timeLabels[2]);
        radio.setOnClickListener(new TimeOptionListenerThree(this,localAlertDialog));
        radio = (RadioButton) contenView.findViewById(R.id.RadioButton04);
        radio.setText(timeLabels[3]);
        radio.setOnClickListener(new TimeOptionListenerFour(this,localAlertDialog));
        radio = (RadioButton) contenView.findViewById(R.id.RadioButton05);
        radio.setText(timeLabels[4]);
        radio.setOnClickListener(new TimeOptionListenerFive(this,localAlertDialog));
        radio = (RadioButton) contenView.findViewById(R.id.RadioButton06);
        radio.setText(timeLabels[5]);
        radio.setOnClickListener(new TimeOptionListenerSix(this,localAlertDialog));
        // The stored delay is in milliseconds and durationValues holds seconds as strings, so it
        // is divided by 1000 before lookup. For example, 30000 becomes "30". If nothing matches,
        // index is -1 and no radio is pre-checked.
        Long timeDuration = LockSettings.getUnlockLowDelayTime();
        int index = this.activity.durationValues.indexOf(String.valueOf(timeDuration/1000));
        RadioGroup group = (RadioGroup) contenView.findViewById(R.id.RadioGroup01);
        // Assumes the group's children are the six radios in the same order as durationValues, so
        // a value index is also a child position.
        if (index >= 0) ((RadioButton)group.getChildAt(index)).setChecked(true);
        // The listener is attached after the initial check, so pre-selecting the stored option
        // does not trigger it.
        group.setOnCheckedChangeListener(new ChoiceListener(this,contenView));
        localAlertDialog.show();
    }
}
