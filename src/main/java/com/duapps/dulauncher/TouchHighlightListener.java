/*
 * Keeps a layout's highlight in line with its pressed state while touches arrive.
 */
package com.duapps.dulauncher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Renews the layout's highlight when a touch presses or releases it; the touch goes on to the view.
 */
final class TouchHighlightListener implements View.OnTouchListener {
    private HolographicLinearLayout layout;

    TouchHighlightListener(HolographicLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The highlight is redrawn only when the pressed state has changed since the last touch
        // event.
        if (layout.isPressed() != layout.touchActive) {
            layout.touchActive = layout.isPressed();
            layout.updateHighlight();
        }
        // Returning false lets the view handle the touch as usual.
        return false;
    }
}
