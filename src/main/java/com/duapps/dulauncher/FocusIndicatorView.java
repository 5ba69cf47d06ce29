/*
 * Listens for focus on other views and slides itself onto the focused one by translation, fading
 * to invisible when focus leaves.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A light square behind the icon that has the keyboard focus; it moves to each icon that takes
 * the focus and hides when none has it.
 */
public class FocusIndicatorView extends View implements View.OnFocusChangeListener {

    public FocusIndicatorView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(64, 255, 255, 255));
        setAlpha(0f);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The offsets are differences of left and top, so the square lines up only when the
            // focused view shares this view's parent.
            setTranslationX(v.getLeft() - getLeft());
            setTranslationY(v.getTop() - getTop());
            setAlpha(1f);
        } else {
            setAlpha(0f);
        }
    }
}
