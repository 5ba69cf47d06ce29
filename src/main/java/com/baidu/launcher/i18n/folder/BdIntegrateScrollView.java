/*
 * ScrollView that reports each scroll position, with the total scroll range, to an optional
 * ScrollBottomListener, and answers the Pullable query through isAtTop. It also holds the state
 * ScrollHandler uses to step the first child's scroll toward zero.
 */
package com.baidu.launcher.i18n.folder;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.baidu.launcher.i18n.folder.recommendapp.Pullable;

public class BdIntegrateScrollView extends ScrollView implements Pullable {
    private boolean autoScroll = false;
    private Handler scrollHandler   = new ScrollHandler(this);
    private ScrollBottomListener scrollListener;
    /**
     * scrollDistance, scrolling and scrollStep are package-visible for ScrollHandler; this class
     * itself never changes them.
     */
    int scrollDistance = 0;
    boolean scrolling =  false;
    int scrollStep = 0;
    private boolean canPullUp = false;

    public BdIntegrateScrollView(Context context) {
        super(context);
    }

    public BdIntegrateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdIntegrateScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {
            int height = computeVerticalScrollRange();
            // The range is the full content height, so the listener can relate position t to it.
            scrollListener.onScroll(height, t);
        }
    }

    public void setScrollBottomListener(ScrollBottomListener listener) {
        scrollListener = listener;
    }

    View content;

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // content stays null when there is no child, and ScrollHandler dereferences it.
            this.content = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setSupportMove(boolean support) {

    }

    public void setCanPullUp(boolean enable) {
        this.canPullUp = enable;
    }

    @Override
    public final boolean isAtTop() {
        // True only when pulling up is enabled and the view sits at or past its last scroll
        // position; for example, a 1500-tall child in a 600-tall view needs scrollY of at least
        // 900. A first child must exist.
        return canPullUp && getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight());
    }
}
