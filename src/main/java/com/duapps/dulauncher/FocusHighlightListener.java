/*
 * Keeps the layout's cached focus flag in step with the layout's real focus.
 */
package com.duapps.dulauncher;

import android.view.View;

/**
 * Renews the layout's highlight when it gains or loses the focus.
 */
final class FocusHighlightListener implements View.OnFocusChangeListener {
    private HolographicLinearLayout layout;

    FocusHighlightListener(HolographicLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Checks the layout's own focus rather than hasFocus for the view passed in, so
        // updateHighlight runs only when that state flips.
        if (layout.isFocused() != layout.focusActive) {
            layout.focusActive = layout.isFocused();
            layout.updateHighlight();
        }
    }
}
