/*
 * Frame layout that paints a RippleAnimator effect over its children and turns a finished ripple
 * into a click. onInterceptTouchEvent first runs each event through onTouchEvent, where a
 * GestureDetector with RippleGestureListener decides whether the touch is recorded in lastEvent; a
 * recorded touch makes this layout intercept the gesture. When the animator calls onFinished, the
 * click is replayed at the recorded screen point on the topmost clickable descendant under it, or
 * on this layout. dispatchingClick is set during the replay, which makes onTouchEvent and
 * onInterceptTouchEvent skip the detector.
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
import android.widget.FrameLayout;

import com.evsavel.duprivacylock.StyleableIds;

public class RippleFrameLayout extends FrameLayout implements FinishCallback{
	/**
	 * Created in initRipple; it draws, sizes and times the ripple, and calls onFinished on this
	 * layout when the animation completes.
	 */
	RippleAnimator rippleHelper;
	/**
	 * Copy made with MotionEvent.obtain of the touch whose click onFinished will replay; null
	 * means no click is pending.
	 */
	MotionEvent lastEvent;
	/**
	 * True only while onFinished replays a click, so touch handling ignores it. In the layout
	 * editor preview initRipple is skipped, leaving this, rippleHelper and gestureDetector null.
	 */
	Boolean dispatchingClick;

	public RippleFrameLayout(final Context context) {
		super(context);
		initRipple(context, null);
	}

	public RippleFrameLayout(final Context context,final AttributeSet attrs) {
		super(context,attrs);
		initRipple(context, attrs);
	}
	
	public RippleFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context,attrs,defStyle);
		initRipple(context,attrs);
	}

	/**
	 * Does nothing without a recorded touch, or while the finger is still down (stay-visible). The
	 * click goes to the deepest view under the point that accepts it, and to this layout only when
	 * none does.
	 */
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
	 * Lets other classes in this package set the flag on a given layout.
	 */
	static void setDispatchingClick(final RippleFrameLayout layout, final boolean dispatching) {
		layout.dispatchingClick = dispatching;
	}

	/**
	 * Clicks only a clickable, VISIBLE view that contains the point, and returns what performClick
	 * returned.
	 */
	private boolean performClickAt(final View me, final int windowX, final int windowY) {
		return me.isClickable() && me.getVisibility() == View.VISIBLE && isPointInside(me, windowX, windowY) && me.performClick();
	}

    /**
     * Depth-first: children are tried from the highest index down, mapped through the drawing
     * order when custom ordering is on, so the view drawn on top goes first. A child's subtree is
     * searched before the child itself, and the first true stops the walk.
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
        // Edges count as inside.
        return windowY >= rect.top && windowY <= rect.bottom && windowX >= rect.left && windowX <= rect.right;
    }

	@Override
	public void onWindowVisibilityChanged(final int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (rippleHelper!=null) {
			rippleHelper.cancel();
		}
	}

	private void initRipple(final Context context, final AttributeSet attrs) {
		// Layout editor previews get no animator and no detector.
		if (isInEditMode()) return;

		dispatchingClick = false;
		rippleHelper = new RippleAnimator(this);
		rippleHelper.init();
		// Indices follow StyleableIds.rippleStyleable; the period defaults to 200, while scale
		// 1.03 and total duration 300 are fixed values.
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
        // ViewGroups skip their own draw by default; without this the overridden draw would not
        // run to paint the ripple.
        setWillNotDraw(false);
        setOnRippleCompleteListener(this);
        if (rippleHelper.isCircular()) setLayerType(LAYER_TYPE_SOFTWARE, null);

        gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
        setDrawingCacheEnabled(true);
        // Being clickable makes super.onTouchEvent consume events, so this view keeps receiving
        // the gesture after DOWN.
        setClickable(true);
	}

    @Override
    public void draw(final Canvas canvas) {
        // The ripple is painted after super, so it lies over the children.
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
    	// DOWN marks the ripple stay-visible and UP clears it; onFinished replays nothing while it
    	// is set.
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		rippleHelper.setStayVisible(true);
    	} else if (event.getAction() == MotionEvent.ACTION_UP) {
    		rippleHelper.setStayVisible(false);
    	}
    	if (!dispatchingClick) {
    		// Only when the detector reports the event handled is a copy kept as the pending
    		// click; a ripple that is already running restarts from this event with frame delay
    		// 10, total 200 and progress 0.
    		final boolean handled = gestureDetector.onTouchEvent(event);
    		if (handled) {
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
    	// An UP that arrives while the ripple is still running clears the pending click, so
    	// onFinished then has nothing to replay.
    	if (event.getAction() == MotionEvent.ACTION_UP) {
    		rippleHelper.decelerate();
    		if (rippleHelper.isRunning()) {
	    		 lastEvent = null;
    		}
    	} else if(event.getAction() == MotionEvent.ACTION_MOVE){
    		final MotionEvent tempEvent = lastEvent;
    		// During MOVE the ripple slows once stay-visible is off; while it runs unfinished with
    		// the finger down, it follows the new point with total 600 and that point becomes the
    		// pending click.
    		if (!rippleHelper.isStayVisible()) {
                rippleHelper.decelerate();
            }
            if (rippleHelper.isRunning() && !rippleHelper.isFinished() && rippleHelper.isStayVisible()) {
        		lastEvent = MotionEvent.obtain(event);
				rippleHelper.setFrameDelay(10);
				rippleHelper.setTotalDuration(600);
				rippleHelper.start(event, false);
				rippleHelper.performClick(true);
        	}
    	}
    	return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
         // Clearing first means lastEvent is non-null only if this very event was recorded; the
         // rest of the gesture is then taken from the children.
         lastEvent = null;
         if (!dispatchingClick) onTouchEvent(event);
         if (lastEvent != null) return true;
         return super.onInterceptTouchEvent(event);
    }

    /**
     * No effect in edit mode, where there is no animator.
     */
    public void setOnRippleCompleteListener(final FinishCallback listener) {
        if (rippleHelper != null) rippleHelper.setCallback(listener);
    }
}
