/*
 * The header view comes from a HeaderAdapterListener. It is measured and laid out at the top
 * together with the list and drawn after the rows, so it covers the first row. Each scroll and
 * layout binds it again to the group at the top, using recommendCount when that is set and the
 * list's packed positions otherwise. The list is its own scroll listener, so setting another one
 * would stop these updates.
 */
package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list whose current group's header stays pinned at the top while its children
 * scroll.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private HeaderAdapterListener headerListener;
    private View headerView;
    /** Rows of the first group (recommended apps), known once the list is loaded. */
    private int recommendCount = -1;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // Listens to its own scrolling so the header keeps up with it.
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    final void setOnHeaderUpdateListener(HeaderAdapterListener listener) {
        this.headerListener = listener;
        // The header is created once per listener; passing null removes it.
        this.headerView = listener != null ? listener.createHeaderView() : null;
        // A new layout pass measures and places the new header.
        requestLayout();
    }

    /** Sets the group click listener; groups start expanded unless collapsible. */
    final void setOnGroupClickListener(OnGroupClickListener listener, boolean collapsible) {
        super.setOnGroupClickListener(listener);
        // Only groups that exist at this point are expanded, so the adapter has to be set first.
        if (!collapsible && getExpandableListAdapter() != null) {
            for (int i = 0; i < getExpandableListAdapter().getGroupCount(); i++) {
                expandGroup(i);
            }
        }
    }

    /** The number of rows of the first group; the header follows it when known. */
    final void setRecommendCount(int count) {
        this.recommendCount = count;
    }

    private void bindHeader() {
        if (headerView == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0) {
            return;
        }
        // With recommendCount known, position alone picks the group: with 5 recommended apps,
        // positions 0 to 5 give group 0 and position 6 onwards gives group 1.
        int group = recommendCount >= 0
                ? (getFirstVisiblePosition() <= recommendCount ? 0 : 1)
                : getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        // Math.max stops a negative group from reaching the listener.
        headerListener.bindHeaderView(headerView, Math.max(0, group));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a child of the list, so it only gets a size if it is measured
            // here.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // The header is always at the top edge; nothing pushes it up when the next group
            // arrives.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            bindHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null) {
            // Drawn after the rows so it covers the row underneath.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        bindHeader();
        // Redraws so the newly bound header shows at once.
        invalidate();
    }
}
