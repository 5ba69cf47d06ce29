/*
 * Feeds one synthetic gesture to a Lock9View from a string of dot digits, so tests can enter
 * patterns without a real layout pass.
 */
package com.evsavel.duprivacylock.lock;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.takwolf.android.lock9.Lock9View;

/**
 * Draws a pattern on a Lock9View the way a finger does: down on the first dot, moves over the
 * others, up. The view is laid out 300 px square, so dot n (1 to 9) sits at the middle of its
 * 100 px cell.
 */
public final class PatternDrawing {
    private PatternDrawing() {
    }

    public static void draw(Lock9View view, String dots) {
        view.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < dots.length(); i++) {
            // For "5", d is 4, which gives column 4 % 3 = 1 and row 4 / 3 = 1, so x = y = 150.
            int d = dots.charAt(i) - '1';
            x = 50 + 100 * (d % 3);
            y = 50 + 100 * (d / 3);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event reuses the last dot's position.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
