package com.baidu.view.pulltorefresh;

import android.view.View;

/**
 * Told when the user releases a pull. A plain refresh listener implements onRefresh; one that
 * tells the two pulls apart implements onPullDownToRefresh and onPullUpToRefresh.
 */
public interface OnRefreshListener<V extends View> {

    default void onRefresh() {
    }

    default void onPullDownToRefresh() {
        onRefresh();
    }

    default void onPullUpToRefresh() {
        onRefresh();
    }
}
