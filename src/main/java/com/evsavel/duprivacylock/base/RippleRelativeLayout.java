/*
 * Relative layout version of the ripple-click container. A RippleAnimator paints over the
 * children, a GestureDetector driven by LongPressListener decides which touches become a pending
 * click in lastEvent, and onFinished, called by the animator, replays that click at the recorded
 * screen point. Interception routes every event through onTouchEvent first, so a recorded touch
 * pulls the rest of the gesture away from the children. While a click is pending, onTouchEvent
 * returns true without running RelativeLayout's own touch handling.
 */
package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evsavel.duprivacylock.StyleableIds;

public class RippleRelativeLayout extends RelativeLayout implements FinishCallback{
	/**
	 * Null in edit mode; otherwise it is drawn after the children and calls onFinished when its
	 * animation completes.
	 */
	RippleAnimator rippleHelper;
	/**
	 * Copy of the touch to replay as a click; onInterceptTouchEvent clears it before each event.
	 */
	MotionEvent lastEvent;
	/**
	 * Set only while onFinished replays a click, so the synthetic clicks are not fed back in. It
	 * stays null in edit mode, like rippleHelper.
	 */
	Boolean dispatchingClick;

	public RippleRelativeLayout(final Context context) {
		super(context);
		initRipple(context, null);
	}

	public RippleRelativeLayout(final Context context,final AttributeSet attrs) {
		super(context,attrs);
		initRipple(context, attrs);
	}
	
	public RippleRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context,attrs,defStyle);
		initRipple(context,attrs);
	}

	/**
	 * Instance form of the flag setter, usable from this package.
	 */
	final void setDispatchingClick(final boolean dispatching) {
		dispatchingClick = dispatching;
	}

	@Override
	public final void onFinished(){
		Boolean performResult = false;
		if (lastEvent != null) {
			dispatchingClick = true;
			final int windowX = (int)lastEvent.getRawX();
			final int windowY = (int)lastEvent.getRawY();
			if (!rippleHelper.isStayVisible() && !dispatchClickAt(this, windowX, windowY)) {
				performResult = performClickAt(this, windowX, windowY);
			}
			dispatchingClick = false;
		}
	}

	/**
	 * The click goes through only if the view is clickable, VISIBLE and holds the point; the
	 * result is performClick's.
	 */
	private boolean performClickAt(final View me, final int windowX, final int windowY) {
		return me.isClickable() && me.getVisibility() == View.VISIBLE && isPointInside(me, windowX, windowY) && me.performClick();
	}

    /**
     * Walks children from the last index to the first, through getChildDrawingOrder when custom
     * order is enabled. It recurses into each child that contains the point before trying that
     * child, and stops at the first successful click. Example: overlapping children at indices 0
     * and 1 that both contain the point are tried 1 first.
     */
    private boolean dispatchClickAt(final View me, final int windowX, final int windowY) {
        if (me instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup)me;
            final int count = parent.getChildCount();
            final boolean customOrder = isChildrenDrawingOrderEnabled();
            for (int i = count - 1; i >= 0; --i) {
                final int childIndex = customOrder ? getChildDrawingOrder(count, i) : i;
                final View child = parent.getChildAt(childIndex);
                if( !isPointInside(child, windowX, windowY) ) continue;
                if(dispatchClickAt(child, windowX, windowY)) return true;
            }
        }
        return performClickAt(me, windowX, windowY);
    }

	private static boolean isPointInside(final View me, final int windowX, final int windowY) {
        final Rect rect = new Rect();
        me.getGlobalVisibleRect(rect);
        // Bounds are inclusive on every side.
        return windowY >= rect.top && windowY <= rect.bottom && windowX >= rect.left && windowX <= rect.right;
    }

	@Override
	public void onWindowVisibilityChanged(final int visibility) {
		// Showing or hiding the window cancels any running ripple.
		super.onWindowVisibilityChanged(visibility);
		if (rippleHelper!=null) {
			rippleHelper.cancel();
		}
	}

	private void initRipple(final Context context, final AttributeSet attrs) {
		// Edit mode leaves every ripple field unset.
		if (isInEditMode()) return;

		dispatchingClick = false;
		rippleHelper = new RippleAnimator(this);
		rippleHelper.init();
		// Index i reads the i-th id of rippleStyleable, so 1 is useCenter and 5 is ripplePeriodMs,
		// which defaults to 200; scale 1.03 and total 300 are fixed. Unlike the frame version,
		// circular does not switch to a software layer.
		final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.rippleStyleable);
		rippleHelper.setUseCenter(a.getBoolean(1, false));
        rippleHelper.setCircular(a.getBoolean(2, false));
        rippleHelper.setLongPress(a.getBoolean(0, false));
        rippleHelper.setRippleColor(a.getColor(3, 0x21000000));
        rippleHelper.setFillColor(a.getColor(4, 0x0D000000));
        rippleHelper.setScale(1.03f);
        rippleHelper.setDuration(a.getInt(5, 200));
        rippleHelper.setTotalDuration(300);
        a.recycle();
        // Needed so that draw runs for this ViewGroup and paints the ripple.
        setWillNotDraw(false);
        setOnRippleCompleteListener(this);

        gestureDetector = new GestureDetector(context, new LongPressListener(this));
        setDrawingCacheEnabled(true);
        // Makes RelativeLayout's onTouchEvent consume touches, so later events of the gesture
        // reach this view.
        setClickable(true);
	}

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        if (rippleHelper != null) rippleHelper.draw(canvas);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        if (rippleHelper != null) rippleHelper.setSize(w, h);
    }

    private GestureDetector gestureDetector;
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
    	// Stay-visible tracks whether the finger is down; it blocks the replay in onFinished.
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		rippleHelper.setStayVisible(true);
    	} else if (event.getAction() == MotionEvent.ACTION_UP) {
    		rippleHelper.setStayVisible(false);
    	}
    	if (!dispatchingClick) {
    		// A gesture the detector accepts becomes the pending click; a ripple that is already
    		// running restarts from here with frame delay 10, total 200 and progress reset to 0.
    		final boolean rst = gestureDetector.onTouchEvent(event);
    		if (rst) {
    			lastEvent = MotionEvent.obtain(event);
    			if (rippleHelper.isRunning()) {
    				rippleHelper.setFrameDelay(10);
					rippleHelper.setTotalDuration(200);
					rippleHelper.start(event, false);
					rippleHelper.resetProgress(0);
					rippleHelper.performClick(false);
    			}
    		}
    	}
    	// On UP the ripple decelerates; if it is still running, the pending click is dropped.
    	if (event.getAction() == MotionEvent.ACTION_UP) {
    		rippleHelper.decelerate();
    		if (rippleHelper.isRunning()) {
	    		 lastEvent = null;
    		}
    	} else if(event.getAction() == MotionEvent.ACTION_MOVE){
    		// MOVE keeps an existing pending click at the latest point; with the finger up the
    		// ripple decelerates, otherwise a running, unfinished ripple restarts here with total
    		// 600.
    		if (lastEvent != null) {
    			lastEvent = MotionEvent.obtain(event);
    		}
    		if (!rippleHelper.isStayVisible()) {
                rippleHelper.decelerate();
            } else if (rippleHelper.isRunning() && !rippleHelper.isFinished()) {
        		lastEvent = MotionEvent.obtain(event);
				rippleHelper.setFrameDelay(10);
				rippleHelper.setTotalDuration(600);
				rippleHelper.start(event, false);
				rippleHelper.performClick(true);
        	}
    	}
    	// consume the event while a ripple click is pending
		return lastEvent != null || super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
         // Each event is judged by onTouchEvent first; a recorded click makes this layout
         // intercept.
         lastEvent = null;
         if (!dispatchingClick) onTouchEvent(event);
         if (lastEvent != null) return true;
         return super.onInterceptTouchEvent(event);
    }

    public void setOnRippleCompleteListener(final FinishCallback listener) {
        if (rippleHelper != null) rippleHelper.setCallback(listener);
    }
}
