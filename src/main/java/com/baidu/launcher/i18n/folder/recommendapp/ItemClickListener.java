/*
 * Row click handler: takes the ViewHolder stored as the clicked view's tag and passes its item to
 * the adapter's handleItemClick.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private RecommendAppAdapter adapter;

    ItemClickListener(RecommendAppAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        try {
            ViewHolder holder = ((ViewHolder) view.getTag());
            // Views without a holder, or holders without an item, are ignored.
            if (holder != null) {
                RecommendAppItem item = holder.item;
                if (item != null) {
                    this.adapter.handleItemClick(item);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return;
    }
}
