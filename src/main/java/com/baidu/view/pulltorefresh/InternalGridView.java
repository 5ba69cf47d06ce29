/*
 * A GridView whose public setEmptyView hands the view to the owning pull-to-refresh wrapper
 * instead of keeping it. The wrapper can then call setEmptyViewInternal to apply it to the grid
 * itself.
 */
package com.baidu.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

class InternalGridView extends GridView implements com.baidu.view.pulltorefresh.EmptyViewHost
{

    /**
     * The wrapper that receives every setEmptyView call; it is fixed at construction.
     */
    private PullToRefreshGridView owner;

    public InternalGridView(PullToRefreshGridView pulltorefreshgridview, Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        owner = pulltorefreshgridview;
    }

    @Override
    public void setEmptyView(View view)
    {
        // The grid's own empty view is never set here; it changes only when setEmptyViewInternal
        // is called.
        owner.setEmptyView(view);
    }

	@Override
    public void setEmptyViewInternal(View view)
    {
        // Goes straight to GridView's implementation, skipping the redirect above.
        super.setEmptyView(view);
    }
}
