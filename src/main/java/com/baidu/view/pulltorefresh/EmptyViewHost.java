package com.baidu.view.pulltorefresh;

import android.view.View;

/**
 * A refreshable list that takes its empty view from its PullToRefresh owner.
 */
interface EmptyViewHost {

    void setEmptyView(View view);

    /** Sets the empty view on the list itself, bypassing the owner. */
    void setEmptyViewInternal(View view);
}
