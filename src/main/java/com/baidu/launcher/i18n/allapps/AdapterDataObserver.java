/*
 * Passes data-set change notifications from an adapter on to that adapter's listener, and does
 * nothing when no listener is set.
 */
package com.baidu.launcher.i18n.allapps;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {
    private AppListAdapter2 adapter;

    AdapterDataObserver(AppListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        if (adapter.listener != null) {
            adapter.listener.onListDataChanged();
        }
    }
}
