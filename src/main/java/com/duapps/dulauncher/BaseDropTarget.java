/*
 * A text view in the drop target bar that takes part in icon drags. On drag start it passes the
 * source and the carried item to onDrop(DragListener, Object), which subclasses override to decide
 * whether to show. On drag end it clears its hover look and hides its parent. A drop counts only
 * when dropAccepted is set, and getIconRect computes where the dragged picture must land to sit
 * centred on this target's icon.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A drop target of the bar at the top while an icon is dragged (app info, hide): it lights in
 * its hover colour while the icon is over it. It hears each drag's start and end too.
 */
public class BaseDropTarget extends TextView implements DropTarget, DragStateListener {
    protected Launcher launcher;
    protected SearchDropTargetBar dropTargetBar;
    protected int hoverColor;
    protected int hoverDuration = 200;
    protected boolean dropAccepted;

    public BaseDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Taken from the singleton so the field is set before setup, which may replace it.
        launcher = Launcher.getInstance();
    }

    public void setup(Launcher launcher, SearchDropTargetBar bar) {
        this.launcher = launcher;
        this.dropTargetBar = bar;
    }

    /** A drag started at source with info: the target shows itself if it can take info. */
    public void onDrop(DragListener source, Object info) {
    }

    /** A drag started: the target hears its source and what it carries (sources of the newer views only). */
    @Override
    public void onDragStart(DragObject dragObject) {
        // Drags without a source never reach the hook.
        if (dragObject.dragSource != null) {
            onDrop(dragObject.dragSource, dragObject.dragInfo);
        }
    }

    /** The drag ended: the target loses its hover look and leaves the bar until the next drag. */
    @Override
    public void onDragEnd() {
        // The hover look is cleared before hiding, and the parent is hidden rather than the target
        // itself.
        resetHoverState();
        ((View) getParent()).setVisibility(View.GONE);
    }

    /** A drop that this target counts (dropAccepted, set when the drag started) flies into it. */
    @Override
    public void onDrop(DragObject dragObject) {
        if (dropAccepted) {
            animateDropToTarget(dragObject);
        }
    }

    /** The drop was taken: the dragged picture flies into this target. */
    public void animateDropToTarget(DragObject d) {
        // Here the dragged picture is only taken off the drag layer.
        launcher.getDragLayer().removeView(d.dragView);
    }

    /** The drag left or ended: each target drops its own hover look. */
    public void resetHoverState() {
    }

    /** The target's icon: the first of its compound drawables, or null. */
    protected Drawable getCompoundDrawable() {
        // Relative drawables come in start, top, end, bottom order, so a start icon wins.
        for (Drawable d : getCompoundDrawablesRelative()) {
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Where a picture of viewWidth by viewHeight must be, in the drag layer, to sit centred on
     * this target's icon of drawableWidth by drawableHeight.
     */
    protected Rect getIconRect(int viewWidth, int viewHeight, int drawableWidth, int drawableHeight) {
        Rect to = new Rect();
        launcher.getDragLayer().getViewRect(this, to);
        // In a right-to-left layout the icon sits inside the right padding; otherwise it sits
        // inside the left padding.
        int left = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                ? to.right - getPaddingRight() - drawableWidth : to.left + getPaddingLeft();
        int top = to.top + (getMeasuredHeight() - drawableHeight) / 2;
        to.set(left, top, left + drawableWidth, top + drawableHeight);
        // Take a target at (100,50) with left padding 10 and height 100: a 40x40 icon gives
        // (110,80,150,120), and a 60x60 picture shifts by -10 each way to (100,70,160,130),
        // centred on the icon.
        to.offset(-(viewWidth - drawableWidth) / 2, -(viewHeight - drawableHeight) / 2);
        return to;
    }
}
