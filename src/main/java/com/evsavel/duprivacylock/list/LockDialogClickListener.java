/*
 * Handles the two buttons of the ChoiceDialog that LockSwitchClickListener opens when a
 * whitelisted app's switch is turned on. Confirm completes the lock that the switch deferred, and
 * cancel rolls the switch and records back.
 */
package com.evsavel.duprivacylock.list;

import android.content.Intent;
import android.view.View;

import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;
import com.evsavel.duprivacylock.receiver.AppRecord;
import com.evsavel.duprivacylock.view.LockSwitchButton;
import com.evsavel.duprivacylock.whitelist.LockManager;

final class LockDialogClickListener implements View.OnClickListener {
    private LockSwitchClickListener parent;
    private AppViewHolder info;
    private ChoiceDialog dialog;
    private LockSwitchButton button;

    LockDialogClickListener(final LockSwitchClickListener parent, final AppViewHolder info, final ChoiceDialog dialog, final LockSwitchButton button) {
        this.parent = parent;
        this.info = info;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void onClick(final View clickView) {
        // Confirm relies on LockSwitchClickListener having just replaced adapter.values, so only
        // the "lock" value set here is written.
        if(clickView.getId( ) == ChoiceDialog.confirmButtonId)
        {
            LockManager.getInstance().isAllowedRemotely(info.packageName, false);

            parent.adapter.values.put("lock", 0);
            // The toggled app's count is raised only here, because the whitelisted path in
            // LockSwitchClickListener skipped it.
            AppLockListActivity.lockedCount++;
            dialog.dismiss();
            parent.adapter.activity.getContentResolver().update(
                    BasePreferences.getAppsProviderUri( parent.adapter.activity.getApplicationContext( ) ),
                    parent.adapter.values,
                    "packageName = ?", new String[] { info.packageName }
            );
            // Same broadcast as the non-whitelisted path: the action name from BasePreferences
            // with tag -1.
            final Intent ai = new Intent( BasePreferences.getSwitchReceiverName( parent.adapter.activity.getApplicationContext( ) ) );
            ai.putExtra( "tag", -1 );

            parent.adapter.activity.sendBroadcast( ai );

            // The sibling contacts entries already changed status, so their rows are redrawn.
            if( info.packageName.equalsIgnoreCase( "com.android.contacts" ) )
            {
                    parent.adapter.activity.adapter.notifyDataSetChanged();
            }
        }
        else if(clickView.getId() == ChoiceDialog.cancelButtonId)
        {
            // Cancel writes nothing to the provider. It turns the switch back off and undoes the
            // status and count changes LockSwitchClickListener made before opening the dialog.
            dialog.dismiss();
            button.setChecked(false);
            final AppRecord appRecord = (AppRecord)parent.adapter.getChild( info.rank, info.position );
            if( appRecord != null )
            {
                // Only sibling contacts entries adjust lockedCount, one each, reversing the
                // increments made before the dialog opened.
                appRecord.status = 1;
                if( info.packageName.equalsIgnoreCase( "com.android.contacts" ) )
                {
                    // Only group 0 is scanned, the same group the switch listener updated.
                    for( final AppRecord recordTmp : parent.adapter.activity.childLists.get( 0 ) )
                    {
                        if( !recordTmp.appName.equals( appRecord.appName ) && recordTmp.packageName.equalsIgnoreCase( "com.android.contacts" ) )
                        {
                            recordTmp.status = 1;
                            AppLockListActivity.lockedCount--;
                        }
                    }
                }
            }
        }
    }
}
