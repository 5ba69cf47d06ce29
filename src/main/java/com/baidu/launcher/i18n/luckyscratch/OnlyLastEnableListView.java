/*
 * Lets touches act on the list's last row, where the scratch card is, and keeps all other rows
 * from receiving touches. onInterceptTouchEvent records the row under the finger at ACTION_DOWN.
 * onTouchEvent uses the same recorded row to decide whether the list itself handles the touch. For
 * a touch on the last row, the list neither intercepts nor scrolls.
 */
package com.baidu.launcher.i18n.luckyscratch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ListView;

public class OnlyLastEnableListView extends ListView {

    /**
     * 按下时手指所在的position
     */
    private int touchPosition;

    public OnlyLastEnableListView(Context context) {
        super(context);
        VelocityTracker.obtain();
        this.scrolling = false;
    }

    public OnlyLastEnableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        VelocityTracker.obtain();
        this.scrolling = false;
    }

    public OnlyLastEnableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        VelocityTracker.obtain();
        this.scrolling = false;
    }

    private boolean scrolling;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture that began on the last row is swallowed here instead of being passed to
        // ListView, so it cannot scroll the list.
        if (touchPosition == getAdapter().getCount() - 1) {
            return true;
        }
        return super.onTouchEvent(event);
    }
    
    // 只有最后一项的触摸事件不被拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The row is fixed at ACTION_DOWN. MOVE and UP events keep the decision made then,
            // even if the finger leaves that row.
            touchPosition = pointToPosition((int)ev.getX(), (int)ev.getY());

            if (touchPosition == getAdapter().getCount() - 1) {
                return false;
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (touchPosition == getAdapter().getCount() - 1) {
                return false;
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            if (touchPosition == getAdapter().getCount() - 1) {
                return false;
            }
            return true;
        default:
            break;
        }
        return false;
    }
}
