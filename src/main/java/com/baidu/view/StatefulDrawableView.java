/*
 * A clickable view that draws one drawable chosen from two slot arrays: an action slot reflecting
 * the touch in progress takes precedence over a persistent state slot. onTouchEvent sets the
 * action to 0 while pressed inside the bounds and -1 otherwise, and on release reports a click to
 * its OnViewClickListener if the press was still inside and no long press fired. Drawables are
 * centred in a content area sized to the largest minimum size seen or to an exact size from the
 * parent, and are re-centred on every measure. One GestureHelper serves all instances for long
 * presses.
 */
package com.baidu.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class StatefulDrawableView extends ViewGroup implements LongPressListener
{
    /**
     * Static, built from the first instance's context; handleTouch resets its listener to the
     * touching view on every event.
     */
    private static GestureHelper gestureHelper;
    private boolean pressEnabled;
    private boolean longPressEnabled;
    private OnViewClickListener eventListener;
    /**
     * Set by onLongPress and cleared on up or cancel; it stops a press that became a long press
     * from also clicking.
     */
    private boolean longPressTriggered;
    /**
     * Six slots indexed by state, allocated on first use, so valid indices are 0 to 5.
     */
    private Drawable[] stateDrawables;
    private int state;

    private Drawable[] actionDrawables;
    /**
     * -1 means no action, so drawing falls back to the state drawable.
     */
    private int action;

    /**
     * Content-area size used for centring; grows with each added drawable and is overwritten by
     * EXACTLY measure specs.
     */
    private int maxDrawableWidth;
    private int maxDrawableHeight;

    public StatefulDrawableView(Context context)
    {
        super(context);
        // ViewGroups skip onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }

        init(context);
    }

    public StatefulDrawableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
        init(context);
    }

    public StatefulDrawableView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setWillNotDraw(false);
        init(context);
    }

    private void init(Context context)
    {
        state = 0;
        action = -1;
        pressEnabled = true;
        longPressEnabled = false;
        // Only the first constructed view creates the detector.
        if (gestureHelper == null)
        {
            gestureHelper = new GestureHelper(context);
        }

        setClickable(true);
    }

    public void setEventListener(OnViewClickListener eventListener)
    {
        this.eventListener = eventListener;
    }

    public void setPressEnable(boolean pressEnable)
    {
        this.pressEnabled = pressEnable;
    }

    public void setLongPressEnable(boolean longPressEnable)
    {
        this.longPressEnabled = longPressEnable;
    }

    public void setState(int state)
    {
        // An unchanged state causes no redraw.
        if (this.state != state)
        {
            this.state = state;
            invalidate();
        }
    }

    public void setStateResource(int state, int resourceId)
    {
        // Resource id 0 is ignored and the slot is left as is.
        if (resourceId != 0)
        {
            Context context = getContext();
            Resources resources = context.getResources();
            setStateDrawable(state, resources.getDrawable(resourceId));
        }
    }

    public void setStateDrawable(int state, Drawable drawable)
    {
        // A null drawable is ignored; state must be 0 to 5 or the store below throws.
        if (drawable != null)
        {
            if (stateDrawables == null)
            {
                stateDrawables = new Drawable[6];
            }

            stateDrawables[state] = drawable;
            // Grow the content size first so layoutDrawable centres against the new maximum;
            // earlier drawables are re-centred at the next measure.
            updateMaxSize(drawable);
            layoutDrawable(drawable);
            invalidate();
        }
    }

    public void setAction(int state)
    {
        if (action != state)
        {
            action = state;
            invalidate();
        }
    }

    public void setActionResource(int state, int resourceId)
    {
        if (resourceId != 0)
        {
            Context context = getContext();
            Resources resources = context.getResources();
            setActionDrawable(state, resources.getDrawable(resourceId));
        }
    }

    public void setActionDrawable(int state, Drawable drawable)
    {
        if (drawable != null)
        {
            if (actionDrawables == null)
            {
                actionDrawables = new Drawable[6];
            }

            actionDrawables[state] = drawable;
            updateMaxSize(drawable);
            layoutDrawable(drawable);
            invalidate();
        }
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        if (pressEnabled)
        {
            if (longPressEnabled)
            {
                // Feeds the shared detector, which calls onLongPress on this view after a hold.
                gestureHelper.handleTouch(event, this);
            }

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    setAction(0);
                    break;
                case MotionEvent.ACTION_UP:
                    // Remember whether the finger was still inside before clearing, so a press
                    // dragged out and released outside is not a click.
                    int st = action;
                    setAction(-1);
                    if (st == 0 && !longPressTriggered && eventListener != null)
                    {
                        eventListener.onClick(this);
                    }
                    longPressTriggered = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int w = getWidth();
                    int h = getHeight();
                    float x = event.getX();
                    float y = event.getY();
                    // Bounds test in view coordinates with edges inclusive; moving back inside
                    // restores the pressed look.
                    if (x >= 0 && x <= w && y >= 0 && y <= h)
                    {
                        setAction(0);
                    }
                    else
                    {
                        setAction(-1);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setAction(-1);
                    longPressTriggered = false;
                    break;
            }
        }
        // Always consumes the event, even with pressing disabled, so later events of the gesture
        // keep arriving.
        return true;
    }

    /**
     * There are no children to place; only drawables are drawn.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int width;
        int height;
        // AT_MOST or UNSPECIFIED: wrap to the largest drawable plus padding, without clamping to
        // an AT_MOST limit.
        if (widthMode != MeasureSpec.EXACTLY)
        {
            width = paddingLeft + maxDrawableWidth + paddingRight;
        }
        else
        {
            // EXACTLY: the content area becomes the imposed size minus padding, e.g. 100 px with
            // 10 px each side gives 80 px.
            maxDrawableWidth = widthSize - paddingLeft - paddingRight;
            width = widthSize;
        }

        if (heightMode != MeasureSpec.EXACTLY)
        {
            height = paddingTop + maxDrawableHeight + paddingBottom;
        }
        else
        {
            maxDrawableHeight = heightSize - paddingTop - paddingBottom;
            height = heightSize;
        }

        setMeasuredDimension(width, height);

        if (stateDrawables != null)
        {
            // Re-centre every slot against the size just settled; empty slots are null and skipped
            // by layoutDrawable.
            for (Drawable drawable : stateDrawables)
            {
                layoutDrawable(drawable);
            }
        }

        if (actionDrawables != null)
        {
            for (Drawable drawable : actionDrawables)
            {
                layoutDrawable(drawable);
            }
        }
    }

    protected void onDraw(Canvas canvas)
    {
        Drawable drawable = null;
        // The action drawable wins when one exists for the current action; otherwise the state
        // drawable, otherwise nothing is drawn.
        if (action != -1 && actionDrawables != null && actionDrawables[action] != null)
        {
            drawable = actionDrawables[action];
        }
        else if (stateDrawables != null && stateDrawables[state] != null)
        {
            drawable = stateDrawables[state];
        }

        if (drawable != null)
        {
            int count = canvas.getSaveCount();
            canvas.save();
            // Bounds are relative to the content area, so shift by the padding; restoreToCount
            // undoes the translate.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            drawable.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    public final void onLongPress(MotionEvent event)
    {
        // Marked so the following ACTION_UP does not also report a click.
        longPressTriggered = true;
        if (eventListener != null)
        {
            OnViewClickListener listener = eventListener;
        }
    }

    private void updateMaxSize(Drawable drawable)
    {
        if (drawable != null)
        {
            int maxWidth = maxDrawableWidth;
            int maxHeight = maxDrawableHeight;
            int width = drawable.getMinimumWidth();
            int height = drawable.getMinimumHeight();
            maxDrawableWidth = Math.max(width, maxDrawableWidth);
            maxDrawableHeight = Math.max(height, maxDrawableHeight);

            // A new layout is requested only when a bound actually grew.
            if (maxWidth != maxDrawableWidth || maxHeight != maxDrawableHeight)
            {
                requestLayout();
            }
        }
    }

    private void layoutDrawable(Drawable drawable)
    {
        if (drawable != null)
        {
            int width = drawable.getMinimumWidth();
            int height = drawable.getMinimumHeight();

            // Centre the drawable within the content area
            int paddingLeft = (maxDrawableWidth - width) >> 1;
            // Example: content 80 px wide, drawable 50 px: (80 - 50) >> 1 = 15, bounds 15 to 65; a
            // drawable larger than the area gets a negative offset and overflows on both sides.
            int paddingTop = (maxDrawableHeight - height) >> 1;
            drawable.setBounds(paddingLeft, paddingTop, width + paddingLeft, height + paddingTop);
        }
    }
}
