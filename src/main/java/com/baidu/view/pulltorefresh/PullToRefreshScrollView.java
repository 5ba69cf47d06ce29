/*
 * Puts a ScrollView under the pull-to-refresh base, which asks the two isReadyForPull methods
 * whether a pull may start at the top or at the bottom.
 */
package com.baidu.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that refreshes when pulled down at its top or up at its bottom.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // null is passed instead of attrs, so XML attributes set on this wrapper do not reach the
        // inner ScrollView.
        return new InternalScrollViewSDK9(this, context, null);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView view = getRefreshableView();
        if (view.getChildCount() == 0) {
            return true;
        }
        // The bottom is reached once scrollY covers the child's height less the viewport; e.g.
        // child 1500 and view 600 need scrollY of 900 or more.
        return view.getScrollY() >= view.getChildAt(0).getHeight() - view.getHeight();
    }
}
