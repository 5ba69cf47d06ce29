/*
 * A frame layout at the root that sends touches to the drag controller while a drag runs, dims its
 * background for an open folder, maps descendant views into its own coordinates and animates
 * dragged pictures to their final places. The coordinate helpers serve the animations:
 * getLocationInLayer walks up the parents, and getDescendantRect builds a scaled rect from its
 * result. Every animation goes through runAnimation, which removes the animated view from the
 * layer at the end and then runs the caller's callback. Until setDragController is called, the
 * layer handles touches like a plain frame layout.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The home activity's root view: it holds the workspace, the dock and the bars, and the
 * picture of a dragged item above them. While a drag runs it hands touch events to the
 * {@link DragController}.
 */
public class DragLayer extends FrameLayout {
    /**
     * Null until set; both touch handlers check it.
     */
    private DragController dragController;
    private float backgroundAlpha;

    public DragLayer(Context context) {
        this(context, null);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        dragController = controller;
    }

    private unnamed.WallpaperHelper wallpaperHelper;

    /** The wallpaper that shows behind the layer (hidden while the drawer covers the screen). */
    public void setWallpaperHelper(unnamed.WallpaperHelper helper) {
        wallpaperHelper = helper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, every touch is intercepted so the children never see it and all of it
        // reaches onTouchEvent; the && binds before the ||.
        return dragController != null && dragController.isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During a drag the controller consumes every event; otherwise the frame layout handles
        // it.
        if (dragController != null && dragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Darkens what is behind an open folder; 0 none, 1 full. */
    public void setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before the children, so the dim sits behind them.
        if (backgroundAlpha > 0f) {
            // The darkest dim is 60 percent black: alpha 1 gives 153 and alpha 0.5 gives 76.
            canvas.drawColor(Color.argb((int) (backgroundAlpha * 0.6f * 255), 0, 0, 0));
        }
        super.dispatchDraw(canvas);
    }

    /** v's bounds in this layer's coordinates, into r. */
    public void getViewRect(View v, Rect r) {
        getDescendantRect(v, r);
    }

    /** v's bounds in this layer's coordinates, into r; returns v's scale in this layer. */
    public float getDescendantRect(View v, Rect r) {
        int[] loc = new int[2];
        // The scale multiplies only scaleX values along the chain and is applied to both width and
        // height: a 100 by 80 view under a parent scaled by 0.5 gives a 50 by 40 rect.
        float scale = getLocationInLayer(v, loc);
        r.set(loc[0], loc[1], loc[0] + (int) (v.getWidth() * scale), loc[1] + (int) (v.getHeight() * scale));
        return scale;
    }

    /** v's top-left in this layer's coordinates, into loc; returns v's scale in this layer. */
    public float getLocationInLayer(View v, int[] loc) {
        // The point starts at v's own top-left and is carried outward one parent at a time.
        float[] pt = {0f, 0f};
        float scale = 1f;
        View view = v;
        while (view != this && view != null) {
            // Applies the view's own transform (translation, scale, rotation about the pivot),
            // then adds the view's position in its parent.
            view.getMatrix().mapPoints(pt);
            scale *= view.getScaleX();
            pt[0] += view.getLeft();
            pt[1] += view.getTop();
            // A parent that is not a view ends the walk, so for a view outside this layer the
            // result is relative to the topmost view instead.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
            if (view != null && view != this) {
                // A scrolled parent shifts its children the other way; this layer's own scroll is
                // not subtracted.
                pt[0] -= view.getScrollX();
                pt[1] -= view.getScrollY();
            }
        }
        loc[0] = Math.round(pt[0]);
        loc[1] = Math.round(pt[1]);
        return scale;
    }

    /**
     * Moves the dragged picture onto child's place; child shows when it is there and onComplete
     * runs then.
     */
    public void animateDropView(DragView dragView, final View child, final Runnable onComplete, View anchorView) {
        // Only the left-top matters, because animateView interpolates the position alone; right
        // and bottom stay 0.
        Rect from = new Rect((int) dragView.getTranslationX(), (int) dragView.getTranslationY(), 0, 0);
        Rect to = new Rect();
        getDescendantRect(child, to);
        // child is hidden during the flight so the item does not show twice; the end callback
        // shows it again.
        child.setVisibility(INVISIBLE);
        // Alpha and every scale are 1, so the picture only moves, over 300 ms; a null interpolator
        // makes ValueAnimator run linearly.
        animateView(dragView, from, to, 1f, 1f, 1f, 1f, 1f, 300, null, null, new Runnable() {
            @Override
            public void run() {
                child.setVisibility(VISIBLE);
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        }, 0, anchorView);
    }

    /**
     * Brings a dropped picture onto the view that takes its place: the view shows once the picture
     * has arrived, then onComplete runs.
     */
    public void animateViewIntoPosition(DragView dragView, final View child, final Runnable onComplete,
                                        View anchorView) {
        Rect from = new Rect();
        Rect to = new Rect();
        getViewRect(dragView, from);
        getViewRect(child, to);
        // Keeps the picture's size but starts from its current translation, which is its place in
        // the layer.
        from.offsetTo((int) dragView.getTranslationX(), (int) dragView.getTranslationY());
        child.setVisibility(INVISIBLE);
        // A shorter 200 ms move with no scaling or fading.
        animateView(dragView, from, to, 1f, 1f, 1f, 1f, 1f, 200, null, null, new Runnable() {
            @Override
            public void run() {
                child.setVisibility(VISIBLE);
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        }, 0, anchorView);
    }

    /**
     * Runs updateListener over duration on a dragged picture, which leaves the layer at the end;
     * then onComplete runs.
     */
    public void animateView(final DragView view, ValueAnimator.AnimatorUpdateListener updateListener,
                            int duration, TimeInterpolator interpolator, final Runnable onComplete,
                            int animationEndStyle, View anchorView) {
        runAnimation(view, updateListener, duration, interpolator, onComplete);
    }

    /**
     * Moves and scales a dragged picture from one place to another; onComplete runs after. The
     * scales and alphas are those at the start and the end.
     */
    public void animateView(final View view, final Rect from, final Rect to, final float finalAlpha,
                            final float initScaleX, final float initScaleY, final float finalScaleX,
                            final float finalScaleY, int duration, TimeInterpolator motionInterpolator,
                            TimeInterpolator alphaInterpolator, final Runnable onComplete,
                            final int animationEndStyle, View anchorView) {
        runAnimation(view, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // p runs from 0 to 1; with from.left at 100 and to.left at 300, p of 0.5 puts the
                // picture at 200.
                float p = (Float) animation.getAnimatedValue();
                view.setTranslationX(from.left + (to.left - from.left) * p);
                view.setTranslationY(from.top + (to.top - from.top) * p);
                view.setScaleX(initScaleX + (finalScaleX - initScaleX) * p);
                view.setScaleY(initScaleY + (finalScaleY - initScaleY) * p);
                // Alpha always starts from full: a finalAlpha of 0 fades the picture out, and 1
                // leaves it unchanged.
                view.setAlpha(1f + (finalAlpha - 1f) * p);
            }
        }, duration, motionInterpolator, onComplete);
    }

    /** Runs a 0-to-1 animation on view; at its end the view leaves this layer and onComplete runs. */
    private void runAnimation(final View view, ValueAnimator.AnimatorUpdateListener updateListener, int duration,
                              TimeInterpolator interpolator, final Runnable onComplete) {
        // A single 0-to-1 value drives every property, so all of them move in step.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(updateListener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removed only while still a child of this layer; a view that has another parent
                // is left where it is.
                if (view.getParent() == DragLayer.this) {
                    removeView(view);
                }
                // Runs after the removal, so the callback sees the layer without the picture.
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
        animator.start();
    }
}
