/*
 * Shows the action button of a tapped row and hides the one shown before, tracking it in the
 * activity's bottomButton so at most one is visible; taps are ignored while switches are disabled.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;

final class IconClickListener implements View.OnClickListener {
    private ExpandableAppAdapter adapter;

    IconClickListener(final ExpandableAppAdapter pack_adapter) {
        this.adapter = pack_adapter;
    }

    @Override
    public final void onClick(final View icon) {

        if( !AppLockListActivity.switchEnabled )
            return;
        final AppViewHolder info = (AppViewHolder)icon.getTag( );
        if( adapter.activity.bottomButton != null )
            adapter.activity.bottomButton.setVisibility( View.GONE );
        if( info.button != null )
            info.button.setVisibility( View.VISIBLE );
        adapter.activity.bottomButton = info.button;
    }
}
