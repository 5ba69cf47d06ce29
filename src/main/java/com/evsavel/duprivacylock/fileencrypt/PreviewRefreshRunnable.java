/*
 * Applies the pruned id list from page creation: it replaces the adapter's ids and calls
 * notifyDataSetChanged so the pager redraws with the new count.
 */
package com.evsavel.duprivacylock.fileencrypt;

import java.util.ArrayList;

final class PreviewRefreshRunnable implements Runnable {
    private PageAdapter adapter;
    private ArrayList items;

    PreviewRefreshRunnable(PageAdapter adapter, ArrayList items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        adapter.ids = FileUtils2.toIntArray(items);
        adapter.notifyDataSetChanged();

    }
}
