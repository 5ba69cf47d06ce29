/*
 * Adapts the auto-scroll helper to a ScrollView and allows vertical scrolling only.
 */
package com.duapps.dulauncher;

import android.support.v4.widget.AutoScrollHelper;
import android.widget.ScrollView;

/** Scrolls a ScrollView while a dragged icon rests near its top or bottom edge. */
final class ScrollViewAutoScrollHelper extends AutoScrollHelper {
    private final ScrollView target;

    ScrollViewAutoScrollHelper(ScrollView target) {
        super(target);
        this.target = target;
    }

    @Override
    public void scrollTargetBy(int deltaX, int deltaY) {
        // Any horizontal part of the scroll is dropped; only deltaY moves the view.
        target.scrollBy(0, deltaY);
    }

    @Override
    public boolean canTargetScrollHorizontally(int direction) {
        // Reporting no horizontal scrolling stops the helper from ever asking for it.
        return false;
    }

    @Override
    public boolean canTargetScrollVertically(int direction) {
        // When the view can scroll no further in a direction, auto-scroll stops at that edge.
        return target.canScrollVertically(direction);
    }
}
