/*
 * Data-set observer that forwards every adapter change notification to the grid view's static
 * onAdapterDataChanged. The byte constructor argument is ignored and only selects that
 * constructor.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {
    private BdRecommendAppGridView gridView;

    private AdapterDataObserver(BdRecommendAppGridView gridView) {
        super();
        this.gridView = gridView;
    }

    AdapterDataObserver(BdRecommendAppGridView gridView, byte ignored) {
        this(gridView);
    }

    public final void onChanged() {
        BdRecommendAppGridView.onAdapterDataChanged(this.gridView);
        return;
    }
}
