/*
 * A grid view for API 9 and later that reports each overscroll to OverscrollHelper along with its
 * owning pull-to-refresh view. It leaves the platform's scrolling result untouched.
 */
package com.baidu.view.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

@TargetApi(9)
final class InternalGridViewSDK9 extends InternalGridView
{

    private com.baidu.view.pulltorefresh.PullToRefreshGridView owner;

    public InternalGridViewSDK9(PullToRefreshGridView pulltorefreshgridview, Context context, AttributeSet attributeset)
    {
        super(pulltorefreshgridview, context, attributeset);
        owner = pulltorefreshgridview;
    }

    @Override
    protected final boolean overScrollBy(int i, int j, int k, int l, int i1, int j1, int k1, int l1,
            boolean flag)
    {
        // The platform result is computed first and returned as is, so the helper call only
        // observes the scroll and never changes what the grid reports.
        boolean flag1 = super.overScrollBy(i, j, k, l, i1, j1, k1, l1, flag);
        // Arguments go in the order deltaX, scrollX, deltaY, scrollY. A grid passes 0 as the extra
        // scroll range, unlike the scroll view version.
        com.baidu.view.pulltorefresh.OverscrollHelper.overScrollBy(owner, i, k, j, l, 0, flag);
        return flag1;
    }
}
