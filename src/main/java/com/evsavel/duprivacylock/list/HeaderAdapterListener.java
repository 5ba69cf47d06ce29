/*
 * createHeaderView is called once per listener, and bindHeaderView refills that view for the group
 * at the top.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;

/**
 * Supplies the pinned group header of PinnedHeaderExpandableListView.
 */
interface HeaderAdapterListener {
    View createHeaderView();

    void bindHeaderView(View headerView, int groupPosition);
}
