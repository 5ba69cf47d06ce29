/*
 * Applies a lock switch toggle on the app list. It updates the row's AppRecord status, mirrors the
 * change onto other contacts entries, adjusts the static lockedCount and writes the "lock" column
 * to the apps provider, then sends a broadcast with tag -1. Turning on a whitelisted app defers
 * the write to LockDialogClickListener through a ChoiceDialog. Turning a switch off also clears
 * the pretend mode.
 */
package com.evsavel.duprivacylock.list;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;
import com.evsavel.duprivacylock.receiver.AppRecord;
import com.evsavel.duprivacylock.view.LockSwitchButton;
import com.evsavel.duprivacylock.whitelist.LockManager;

final class LockSwitchClickListener implements View.OnClickListener {
    final ExpandableAppAdapter adapter;

    LockSwitchClickListener(final ExpandableAppAdapter pack_adapter) {
        this.adapter = pack_adapter;
    }

    @Override
    public final void onClick(final View item) {
        if( !AppLockListActivity.switchEnabled )
            return;

        final LockSwitchButton button = (LockSwitchButton)item;
        final AppViewHolder info = (AppViewHolder)button.getTag( );
        // A fresh ContentValues per click, shared through the adapter with the dialog listener, so
        // a value left from an earlier click is never written.
        adapter.values = new ContentValues( );
        // Keep every contacts entry in the same lock state as the toggled one.
        if( info != null && adapter.getChild( info.rank, info.position ) != null )
        {
            final AppRecord appRecord = (AppRecord)adapter.getChild( info.rank, info.position );
            // Checked means status 0; getChildView draws status 1 as unchecked.
            appRecord.status = button.isChecked() ? 0 : 1;
            if( info.packageName.equalsIgnoreCase( "com.android.contacts" ) )
            {
                // Only group 0 is scanned for other contacts entries, and each changed entry moves
                // lockedCount by one.
                final int size = adapter.activity.childLists.get( 0 ).size();
                for(int i = 0; i < size; i++)
                {
                    final AppRecord recordTmp = adapter.activity.childLists.get( 0 ).get( i );
                    if( !recordTmp.appName.equals( appRecord.appName ) && recordTmp.packageName.equalsIgnoreCase( "com.android.contacts" ) )
                    {
                        if(button.isChecked())
                        {
                            recordTmp.status = 0;
                            AppLockListActivity.lockedCount++;
                        }
                        else
                        {
                            recordTmp.status = 1;
                            AppLockListActivity.lockedCount--;
                        }
                    }
                }
            }
        }
        if( button.isChecked( ) )
        {
            // For a whitelisted package nothing is written and lockedCount is not raised here; the
            // dialog's confirm does both, and its cancel reverts the status.
            final boolean allowed = LockManager.getInstance().isWhitelisted( info.packageName );
            if( allowed )
            {
                final ChoiceDialog dialog = new ChoiceDialog(adapter.activity, 2131427661);
                dialog.setClickListener(new LockDialogClickListener(this, info, dialog, button));
                dialog.setCanceledOnTouchOutside( false );
                // Neither an outside touch nor back closes the dialog, so it ends through one of
                // its buttons.
                dialog.setCancelable( false );
                dialog.show( );
            } else {
                // Example: turning on a non-whitelisted app writes lock = 0 for its packageName
                // and raises lockedCount by one, plus one per mirrored contacts entry.
                adapter.values.put( "lock", 0 );
                AppLockListActivity.lockedCount++;

                adapter.activity.getContentResolver( ).update(
                        BasePreferences.getAppsProviderUri( adapter.activity.getApplicationContext( ) ),
                        adapter.values,
                        "packageName = ?", new String[] { info.packageName }
                );
                final Intent ai = new Intent( BasePreferences.getSwitchReceiverName( adapter.activity.getApplicationContext( ) ) );
                ai.putExtra( "tag", -1 );
                adapter.activity.sendBroadcast( ai );

                if( info.packageName.equalsIgnoreCase( "com.android.contacts" ) )
                {
                    adapter.activity.adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Turning a switch off writes lock = 1, matching the record's status of 1.
            adapter.values.put( "lock", 1 );
            AppLockListActivity.lockedCount--;

            adapter.activity.getContentResolver( ).update(
                    BasePreferences.getAppsProviderUri( adapter.activity.getApplicationContext( ) ),
                    adapter.values,
                    "packageName = ?", new String[] { info.packageName }
            );
            final Intent ai = new Intent( BasePreferences.getSwitchReceiverName( adapter.activity.getApplicationContext( ) ) );
            ai.putExtra( "tag", -1 );
            adapter.activity.sendBroadcast( ai );
            // Clearing pretend mode to 0 lets the full refresh below hide the row's marker,
            // because getChildView shows it only for a nonzero mode.
            BasePreferences.setPretendAppMode(
                    adapter.activity.getApplicationContext( ),
                    info.packageName, 0
            );

            adapter.activity.adapter.notifyDataSetChanged();

        }
    }


}
