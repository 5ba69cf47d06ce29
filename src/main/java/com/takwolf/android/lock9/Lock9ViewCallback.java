package com.takwolf.android.lock9;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Callback of Lock9View.
 */
public interface Lock9ViewCallback {
    /** The nine dots' rectangles, in view coordinates, once the view is laid out. */
    void onDotsLaidOut(Rect[] rects);

    /** A finished pattern as the dot numbers 1 to 9 in drawing order; false marks it wrong. */
    boolean onPatternFinished(String pattern);

    /** A dot (0 to 8) joined to the pattern. */
    void onDotAdded(int index, PointF center, Rect rect);

    /** The pattern was cleared after it was judged. */
    void onPatternCleared();
}
