/*
 * Wraps an ImageView's drawable once in a StateListDrawable: a tinted copy shows when pressed or
 * focused, and the plain icon otherwise. The statesGenerated flag stops rewrapping until
 * invalidateStates clears it.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * Gives an icon view a pressed and a focused look: the icon tinted with the highlight colour, the
 * plain icon otherwise. The states are built once and again after invalidateStates.
 */
final class HolographicHighlighter {
    private static final int HIGHLIGHT_COLOR = 0x9933B5E5;
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] FOCUSED = {android.R.attr.state_focused};
    private boolean statesGenerated;

    HolographicHighlighter(Context context) {
    }

    void generateStates(ImageView view) {
        // A null view or drawable returns before the flag is set, so a later call tries again.
        if (statesGenerated || view == null || view.getDrawable() == null) {
            return;
        }
        statesGenerated = true;
        Drawable icon = view.getDrawable();
        if (icon instanceof StateListDrawable) {
            // Unwraps an existing state list, such as one made by an earlier pass, to its current
            // drawable, so lists are not nested.
            icon = icon.getCurrent();
        }
        // A mutated copy of the constant state carries the tint without tinting the plain icon
        // that shares that state.
        Drawable highlighted = icon.getConstantState() != null ? icon.getConstantState().newDrawable().mutate() : icon;
        highlighted.setColorFilter(HIGHLIGHT_COLOR, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable states = new StateListDrawable();
        states.addState(PRESSED, highlighted);
        states.addState(FOCUSED, highlighted);
        // StateListDrawable picks the first matching entry, and the empty set matches anything, so
        // this default must come last.
        states.addState(new int[0], icon);
        view.setImageDrawable(states);
    }

    void invalidateStates(ImageView view) {
        statesGenerated = false;
        if (view != null) {
            view.invalidate();
        }
    }
}
