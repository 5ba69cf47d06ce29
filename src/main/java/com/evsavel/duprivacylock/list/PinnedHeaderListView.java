/*
 * The listener supplies the header view, a state for the first visible position, a header state
 * for the first child and the push-up offset. configureHeader combines these after every layout
 * and scroll, and dispatchDraw paints the header over the rows only when configureHeader found it
 * visible. The listener given to setPinnedHeaderUpdateListener must not be null.
 */
package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that keeps the header of the group at its top pinned while that group's rows scroll, as
 * its PinnedHeaderUpdateListener describes it.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
    private PinnedHeaderUpdateListener listener;
    private View header;
    private boolean headerVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setPinnedHeaderUpdateListener(PinnedHeaderUpdateListener listener) {
        this.listener = listener;
        // The header is fetched once; a null listener throws here.
        this.header = listener.getPinnedHeaderView();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            // The header is not a child of the list, so it only gets a size if it is measured
            // here.
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        configureHeader();
    }

    // A header row at the very top shows itself, so the pinned copy is hidden then.
    private void configureHeader() {
        // Before any rows exist there is nothing to pin, so the header is hidden.
        if (header == null || getChildCount() == 0) {
            headerVisible = false;
            return;
        }
        int position = getFirstVisiblePosition();
        // As used here, state 0 hides the header, 2 applies the push-up offset, and any other
        // value pins it at the top.
        int state = listener.getPinnedHeaderState(position);
        headerVisible = state != 0 && listener.getItemHeaderState(0) < 0;
        if (headerVisible) {
            listener.updatePinnedHeader(header, position);
            // With state 2 the negative offset, for example -20, lifts the header as the next one
            // pushes in; otherwise it sits at the top.
            int top = state == 2 ? listener.getPinnedHeaderOffset() : 0;
            // Relies on the measured size from onMeasure, which runs before layout.
            header.layout(0, top, header.getMeasuredWidth(), top + header.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, header, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll frame, so the listener's methods are called often.
        configureHeader();
        invalidate();
    }
}
