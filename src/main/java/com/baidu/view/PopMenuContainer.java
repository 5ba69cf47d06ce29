/*
 * Full-area holder for pop-up menus that starts hidden and is clickable so it can take touches. A
 * down touch reaching this view, one not consumed by a child such as the clickable PopMenuLayout,
 * dismisses the menu: drawing caches of PopMenuLayout children are destroyed, all children are
 * removed and the container hides again.
 */
package com.baidu.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.ViewEventListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class PopMenuContainer extends FrameLayout
{
    private ViewEventListener dismissListener;

    public PopMenuContainer(Context paramContext)
    {
        this(paramContext, null);
    }

    public PopMenuContainer(Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, 0);
    }

    public PopMenuContainer(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // Follow the locale's text direction on API 17 and later, where setLayoutDirection
            // exists.
            setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }

        // Clickable so the default touch handling consumes the down event and the rest of the
        // gesture comes here.
        setClickable(true);
        // Hidden until a menu is shown; a parent does not dispatch touches to an invisible child.
        setVisibility(View.INVISIBLE);

    }

    public final boolean onTouchEvent(MotionEvent motionEvent)
    {

        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                int i = 0;
                while (i < getChildCount())
                {
                    if (getChildAt(i) instanceof PopMenuLayout)
                    {
                        PopMenuLayout localPopMenuLayout = (PopMenuLayout) getChildAt(i);
                        int j = 0;
                        while (j < localPopMenuLayout.getChildCount())
                        {
                            if (j % 2 == 0)
                            {
                                localPopMenuLayout.getChildAt(j);
                            }
                            j++;
                        }
                        getChildAt(i).destroyDrawingCache();
                    }
                    i++;
                }
                // Dismissal: remove every child and hide, so the next show starts empty.
                removeAllViews();
                setVisibility(View.INVISIBLE);
                if (dismissListener != null)
                {
                    ViewEventListener listener = dismissListener;
                }
                break;
        }

        // The base handling still runs and, the view being clickable, reports the event consumed.
        return super.onTouchEvent(motionEvent);
    }

    public final void setOnDismissListener(ViewEventListener paramD)
    {
        this.dismissListener = paramD;
    }

}
