package com.baidu.launcher.i18n.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that hands vertical drags over to its parent once the list is
 * at its top or bottom end.
 */
public class BdNoConfictListView extends ListView {

    private float downY;
    private float lastY;
    /**
     * Minimum vertical travel in pixels from the down point before the list decides who owns the
     * drag.
     */
    private float slopThreshold = 100.f;

    public BdNoConfictListView(Context context) {
        super(context);
    }

    public BdNoConfictListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdNoConfictListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the distance meaningful while the list scrolls under
                // the finger.
                downY = ev.getRawY();
                lastY = downY;
                // keep the parents from intercepting this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = ev.getRawY();
                // highest position
                int first = this.getFirstVisiblePosition();
                // lowest position
                int last = this.getLastVisiblePosition();
                // view count
                int count = this.getChildCount();
                // item count.
                int itemCount = this.getCount();

                // At the top, a downward drag past the threshold goes to the parent, while an
                // upward one stays with the list.
                boolean topIsTo = (first == 0);
                if (topIsTo) {
                    if (lastY - downY > slopThreshold) {
                        // send event to parent if there is.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        // Returning false without calling super means the list never sees this
                        // move.
                        return consume;
                    } else if (lastY - downY < -slopThreshold) {
                        // listview always handle event.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // The bottom counts as reached when the visible children end at the last item,
                // e.g. first 40 + 10 children == 50 items.
                boolean bottomIsTo = ((first + this.getChildCount()) == this.getCount());
                if (bottomIsTo) {
                    if (lastY - downY < -slopThreshold) {
                        // send event to parent if there is.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return consume;
                    } else if (lastY - downY > slopThreshold) {
                        // listview always handle event.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }
        // Down events, other actions and moves inside the threshold all go through normal
        // dispatch.
        consume = super.dispatchTouchEvent(ev);
        return consume;
    }
}
