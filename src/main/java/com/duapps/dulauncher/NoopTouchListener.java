/*
 * Its touch listener never consumes events, so the view's own click and long-click handling still
 * runs.
 */
package com.duapps.dulauncher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves a group folder icon's touches to its click and long-click handling.
 */
final class NoopTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed.
        return false;
    }
}
