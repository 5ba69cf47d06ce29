/*
 * Supplies rows for a list that holds only a count. Every row inflates the same item layout and
 * has its scratch layer reset. Only the row at the last position hosts the single
 * LuckyScratchContentView built in the constructor. Moving that view into whichever row is now
 * last, then posting message 1 to its handler, makes the content choose what to show next. The
 * owner lowers the count with setCount and then calls notifyDataSetChanged. After
 * clearContentView, later last rows stay empty.
 */
package com.baidu.launcher.i18n.luckyscratch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.baidu.util.DipUtils;
import com.duapps.dulauncher.R;

/**
 * 幸运刮列表项adapter
 */
public final class LuckyScratchAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    private int count;

    public final void setCount(int count) {
        this.count = count;
    }

    private FrameLayout.LayoutParams itemLayoutParams;
    private LuckyScratchContentView contentView;

    public LuckyScratchAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
        if (contentView == null) {
            this.contentView = new LuckyScratchContentView(context);
        }

        // 计算ListView视图项高度
        int itemHeight = (int) (DipUtils.getScreenWidth() * 0.7722222222) * 926 / 834;
        itemLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.baidu_lucky_scratch_item, null);
        }
        LuckyScratchItemView scratchItemLayout = (LuckyScratchItemView) convertView.findViewById(R.id.scratch_item_layout);
        // Rows are recycled through convertView, so the scratch state must be reset on every bind,
        // not just when a row is inflated.
        scratchItemLayout.resetScratch();

        ImageView scratchBackground = (ImageView) convertView.findViewById(R.id.scratch_background);
        FrameLayout contentContainer = (FrameLayout) convertView.findViewById(R.id.scratchable_content_container);

        scratchBackground.setLayoutParams(itemLayoutParams);

        // 只有最后一项挂载ContentView
        if (position == getCount() - 1 && contentView != null) {
            // 首先将ContentView从原来的父容器中移除
            ViewParent viewParent = contentView.getParent();
            // A view can have only one parent, so the content view must leave the row it was last
            // added to before addView below.
            if (viewParent != null) {
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(contentView);
                }
            }
            // Removing the view detaches it, and onDetachedFromWindow clears its handler's queue,
            // so this message has to be sent after the removal. getHandler is overridden to return
            // the view's own handler, which exists even while the view is detached.
            contentView.getHandler().sendEmptyMessage(1);

            // 将ContentView加入到ViewGroup中
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentContainer.addView(contentView, layoutParams);
            contentContainer.invalidate();
        } else {
            // Emptied so that a recycled row that used to be last no longer shows the content
            // view.
            contentContainer.removeAllViews();
        }
        return convertView;
    }

    /**
     * 清除ContentView
     */
    public final void clearContentView() {
        this.contentView = null;
    }

}
