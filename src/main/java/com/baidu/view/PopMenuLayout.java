/*
 * Lays out a vertical pop-up menu whose children alternate between PopMenuItem entries at even
 * positions and separator views at odd positions. onMeasure sizes the whole column from the first
 * item's measured size and margins, so items are expected to share one size. onLayout stacks items
 * by row index and lays each separator as a 2 px band across the full width below its item. It is
 * also the click callback for its items, branching on the item's id.
 */
package com.baidu.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.ViewEventListener;
import android.view.View;
import android.view.ViewGroup;

public final class PopMenuLayout extends ViewGroup implements OnViewClickListener
{
    private ViewEventListener popMenuViewClickListener;
    private ViewEventListener popMenuClickListener;

    private int totalWidth;
    private int totalHeight;

    public PopMenuLayout(Context context)
    {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }

        // Clickable so touches on the menu are consumed here and do not fall through to the
        // dismissing container.
        setClickable(true);
    }

    public final void setPopMenuClickListener(ViewEventListener listener)
    {
        this.popMenuClickListener = listener;
    }

    public final void setPopMenuViewClickListener(ViewEventListener paramCl)
    {
        this.popMenuViewClickListener = paramCl;
    }

    public final void onClick(StatefulDrawableView view)
    {

        // Id 10 selects the view-click listener; any other item selects the general listener only
        // when enabled.
        if (view.getId() == 10 && popMenuViewClickListener != null)
        {
            ViewEventListener listener = popMenuViewClickListener;
        }
        else if (popMenuClickListener != null && view.isEnabled())
        {
            ViewEventListener listener = popMenuClickListener;
            getId();
            view.getId();
        }
    }

    protected final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childCount = getChildCount();

        // Even children are menu items, odd children are separator lines
        for (int i = 0; i < childCount; i++)
        {
            // Only even children are items; an item's separator, if any, is the next child.
            if (i % 2 == 0)
            {
                int left = getPaddingLeft();
                int top = getPaddingTop();


                final PopMenuItem item = (PopMenuItem) getChildAt(i);
                left += item.getMarginLeft();
                // Example: item 50 px high with 5 px margins and top padding 0; child 4 is row 2,
                // so top = (50 + 5 + 5) * 2 + 5 = 125.
                top += (item.getMeasuredHeight() + item.getMarginTop() + item.getMarginBottom()) * (i / 2) + item.getMarginTop();

                item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());


                // A separator follows item i unless i is the last child; a two-child menu gets no
                // separator laid out.
                if (childCount != 2 && i != childCount - 1)
                {
                    View child = getChildAt(i + 1);
                    // The separator starts just below the item's bottom margin, where the next row
                    // begins, so its 2 px overlap that row's top margin.
                    top += item.getMeasuredHeight();
                    top += item.getMarginBottom();
                    child.layout(0, top, getWidth(), top + 2);
                }
            }
        }
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        if (getChildCount() == 0)
        {
            // An empty menu measures to its padding alone.
            totalWidth = getPaddingLeft() + getPaddingRight();
            totalHeight = getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(totalWidth, totalHeight);
            return;
        }

        for (int i = 0; i < getChildCount(); i++)
        {
            View item = getChildAt(i);
            // Spec 0 is UNSPECIFIED with size 0, letting children choose their own size;
            // PopMenuItem always reports 50 dp.
            item.measure(0, 0);
        }

        PopMenuItem item = (PopMenuItem) getChildAt(0);
        // Separators pair with items: 5 children give (5 + 1) / 2 = 3 rows.
        int row = (getChildCount() + 1) / 2;

        // One item's width plus its side margins; separators add no height since they sit over
        // margins.
        totalWidth = getPaddingLeft() + getPaddingRight() + item.getMeasuredWidth() + item.getMarginLeft() + item.getMarginRight();
        totalHeight = getPaddingTop() + getPaddingBottom()
                + (item.getMeasuredHeight() + item.getMarginTop() + item.getMarginBottom()) * row;

        setMeasuredDimension(totalWidth, totalHeight);
    }
}
