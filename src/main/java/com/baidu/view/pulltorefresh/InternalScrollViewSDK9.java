/*
 * A ScrollView for API 9 and later that, on each overscroll, lets the platform handle it first. It
 * then passes the deltas, positions and its own scrollable range to OverscrollHelper for the
 * owning pull-to-refresh view.
 */
package com.baidu.view.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

@TargetApi(9)
final class InternalScrollViewSDK9 extends ScrollView
{

    /**
     * The pull-to-refresh view notified on every overscroll; it is set once in the constructor.
     */
    private com.baidu.view.pulltorefresh.PullToRefreshScrollView owner;

    public InternalScrollViewSDK9(PullToRefreshScrollView pulltorefreshscrollview, Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        owner = pulltorefreshscrollview;
    }

    @Override
    protected final boolean overScrollBy(int scrollDeltaX, int scrollDeltaY,
          int scrollX, int scrollY,
          int scrollRangeX, int scrollRangeY,
          int maxOverScrollX, int maxOverScrollY,
          boolean isTouchEvent)
    {
        // Computed before the helper call and returned unchanged, so the helper cannot alter the
        // platform's clamping decision.
        boolean returnValue = super.overScrollBy(scrollDeltaX, scrollDeltaY, scrollX, scrollY,
            scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        // The scroll range is the first child's height minus the inner viewport height, clamped at
        // 0. For example, a child 1200 tall in a view 800 tall with 10 padding top and bottom
        // gives 1200 - 780 = 420. A shorter child or no child gives 0.
        int borderDistance = getChildCount() <= 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - ((getHeight() - getPaddingBottom()) - getPaddingTop()));
        com.baidu.view.pulltorefresh.OverscrollHelper.overScrollBy(owner, scrollDeltaX, scrollX, scrollDeltaY, scrollY, borderDistance, isTouchEvent);
        return returnValue;
    }
}
