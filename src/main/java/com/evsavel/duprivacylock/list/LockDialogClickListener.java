package com.evsavel.duprivacylock.list;

import android.content.Intent;
import android.view.View;

import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;
import com.evsavel.duprivacylock.view.LockSwitchButton;
import com.evsavel.duprivacylock.whitelist.LockManager;

/**
 * Buttons of the whitelist confirmation dialog. It holds the row and the switch the dialog was
 * opened for.
 */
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
        if(clickView.getId( ) == ChoiceDialog.confirmButtonId)
        {
            LockManager.getInstance().isAllowedRemotely(info.packageName, false);

            // After confirming, the same lock write, count change and broadcast follow as for a
            // package that is not whitelisted.
            parent.adapter.values.put("lock", 0);
            AppLockListActivity.lockedCount++;
            dialog.dismiss();
            parent.adapter.activity.getContentResolver().update(
                    BasePreferences.getAppsProviderUri( parent.adapter.activity.getApplicationContext( ) ),
                    parent.adapter.values,
                    "packageName = ?", new String[] { info.packageName }
            );
            final Intent ai = new Intent( BasePreferences.getSwitchReceiverName( parent.adapter.activity.getApplicationContext( ) ) );
            ai.putExtra( "tag", -1 );

            parent.adapter.activity.sendBroadcast( ai );

            if( info.packageName.equalsIgnoreCase( "com.android.contacts" ) )
            {
                    parent.adapter.activity.adapter.notifyDataSetChanged();
            }
        }
        else if(clickView.getId() == ChoiceDialog.cancelButtonId)
        {
            // Cancel writes nothing to the provider and only turns the switch back off.
            dialog.dismiss();
            button.setChecked(false);
        }
    }
}
