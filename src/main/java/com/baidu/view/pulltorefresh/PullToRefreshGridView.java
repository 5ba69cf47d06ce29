/*
 * Puts a GridView under the pull-to-refresh base. The base gets its scrolled view from
 * createRefreshableView and asks isReadyForPullStart and isReadyForPullEnd whether a pull may
 * begin at either edge. A grid with no adapter, no items or no laid-out children counts as ready
 * at both ends. setEmptyView passes the view to the inner grid, and its cast needs that grid to be
 * an EmptyViewHost.
 */
package com.baidu.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

/**
 * A GridView that refreshes when pulled down at its first row or up at its last.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The inner grid is handed this wrapper and the attributes, and setEmptyView casts it to
        // EmptyViewHost.
        return new InternalGridViewSDK9(this, context, attrs);
    }

    /** The grid shows this view while its adapter is empty. */
    public void setEmptyView(View view) {
        ((EmptyViewHost) getRefreshableView()).setEmptyViewInternal(view);
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        Adapter adapter = grid.getAdapter();
        // With nothing shown, a pull is allowed at once; this also keeps getChildAt(0) below from
        // returning null.
        if (adapter == null || adapter.isEmpty() || grid.getChildCount() == 0) {
            return true;
        }
        // At the top only when the adapter's first item is shown and its view sits at or below the
        // top padding; e.g. padding 8 gives true for a child top of 8 and false for a top of 3.
        return grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        Adapter adapter = grid.getAdapter();
        if (adapter == null || adapter.isEmpty() || grid.getChildCount() == 0) {
            return true;
        }
        View last = grid.getChildAt(grid.getChildCount() - 1);
        // At the end only when the adapter's last item is on screen and its row ends inside the
        // bottom padding; e.g. height 800 and padding 10: bottom 790 is ready, 795 is not.
        return grid.getLastVisiblePosition() == adapter.getCount() - 1
                && last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
    }
}
