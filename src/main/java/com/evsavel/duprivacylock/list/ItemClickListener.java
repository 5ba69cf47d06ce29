/*
 * Toggles an app's selection when its row is tapped on the loading screen, keeping the AppRecord
 * status, the static selectedCount and the confirm button label in step.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.receiver.AppRecord;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private LoadingActivity activity;

    ItemClickListener(final LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View item, final int position, final long rowID) {

        boolean checked;

        final RelativeLayout rl =(RelativeLayout)item;
        // Relies on the row layout having the checkbox as its second-to-last child; the checkbox
        // tag carries the record index and the package name.
        final CheckBox checkbox = (CheckBox)rl.getChildAt(rl.getChildCount() - 2);
        checkbox.setChecked(checked = !checkbox.isChecked( ) );
        final RowTag tag = (RowTag) checkbox.getTag( );
        final AppRecord appRecord = activity.appList.get( tag.appIndex );

        // Checked maps to status 0 and unchecked to 1; resetLockStates later writes only the
        // status-0 records.
        appRecord.status = checkbox.isChecked() ? 0 : 1;
        // Other entries with the contacts package but a different name follow the tapped one, and
        // each adds or removes one from selectedCount; tapping one of three such entries moves the
        // count by three.
        if( tag.packageName.equalsIgnoreCase( "com.android.contacts" ) )
        {
            final int size = activity.appList.size();
            for(int i = 0; i < size; i++)
            {
                final AppRecord recordTmp = activity.appList.get(i);
                if( !recordTmp.appName.equals( appRecord.appName ) && recordTmp.packageName.equalsIgnoreCase( "com.android.contacts" ) )
                {
                    if(checked)
                    {
                        recordTmp.status = 0;
                        LoadingActivity.selectedCount++;
                    }
                    else
                    {
                        recordTmp.status = 1;
                        LoadingActivity.selectedCount--;
                    }
                }
            }
        }

        if(checked)
        {
            LoadingActivity.selectedCount++;
        }
        else
        {
            LoadingActivity.selectedCount--;
        }

        // The label shows the count in parentheses after the confirm text, e.g. "text(4)".
        final String firstSettings = String.format("%s(%d)", activity.getString(R.string.select_confirm), LoadingActivity.selectedCount);
        activity.confirmButton.setText(firstSettings);


        // Only the contacts case changes rows other than the tapped one, so only it needs a full
        // refresh.
        if( tag.packageName.equalsIgnoreCase( "com.android.contacts" ) )
        {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
