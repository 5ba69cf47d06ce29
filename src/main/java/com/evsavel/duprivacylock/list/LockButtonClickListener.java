/*
 * Hides the tapped row's action button and opens AppLockActivity through startPretend, passing the
 * record's status, or 1 if the record is missing; nothing happens while switches are disabled.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;

import com.evsavel.duprivacylock.receiver.AppRecord;

final class LockButtonClickListener implements View.OnClickListener {
    private ExpandableAppAdapter adapter;

    LockButtonClickListener(final ExpandableAppAdapter pack_adapter) {
        this.adapter = pack_adapter;
    }

    @Override
    public final void onClick(final View button) {
        if( !AppLockListActivity.switchEnabled )
            return;
        button.setVisibility( View.GONE );
        final AppViewHolder info = (AppViewHolder)button.getTag( );
        final int state = adapter.getChild(info.rank, info.position) == null ?
                1 : ((AppRecord)adapter.getChild(info.rank, info.position)).status;

        adapter.startPretend(info.packageName, state);
    }
}
