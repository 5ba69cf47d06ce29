/*
 * Lights up one child ImageView, found by the resource id given in this layout's attributes,
 * through a HolographicHighlighter, with touch and focus listeners attached to the layout itself.
 * The icon is looked up on the first draw. After that, drawable-state changes regenerate its
 * highlight states and pass this layout's state to a StateListDrawable icon, and setHotwordState
 * can add one extra drawable state.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A layout that highlights its icon when pressed or focused and supports a hotword drawable state.
 */
public class HolographicLinearLayout extends RelativeLayout {
    boolean touchActive;

    boolean focusActive;

    private int iconResId;
    private ImageView iconView;
    private final HolographicHighlighter highlighter;
    private boolean hotwordActive;

    public HolographicLinearLayout(Context context) {
        this(context, null);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attribute index 0 holds the icon view's id (-1 if absent), and index 1 holds the
        // starting hotword flag.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.HOLOGRAPHIC_LINEAR_LAYOUT,
                defStyle, 0);
        iconResId = a.getResourceId(0, -1);
        hotwordActive = a.getBoolean(1, false);
        a.recycle();

        // Layouts skip onDraw by default; it must run here because onDraw is where the icon view
        // is found.
        setWillNotDraw(false);

        highlighter = new HolographicHighlighter(context);
        setOnTouchListener(new TouchHighlightListener(this));
        setOnFocusChangeListener(new FocusHighlightListener(this));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // iconView stays null until the first draw, so state changes before then leave the icon
        // untouched.
        if (iconView != null) {
            highlighter.generateStates(iconView);

            Drawable d = iconView.getDrawable();
            if (d instanceof StateListDrawable) {
                StateListDrawable ld = (StateListDrawable) d;
                ld.setState(getDrawableState());
                ld.invalidateSelf();
            }
        }
    }

    /**
     * Drops the cached highlight states and redraws, so onDraw generates them again.
     */
    final void updateHighlight() {
        highlighter.invalidateStates(iconView);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (iconView == null) {
            iconView = (ImageView) findViewById(iconResId);
        }

        highlighter.generateStates(iconView);
    }

    public void setHotwordState(boolean globalIconEnabled) {
        // The drawable state is refreshed only when the flag actually changes.
        if (globalIconEnabled != hotwordActive) {
            hotwordActive = globalIconEnabled;
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One slot is reserved so the hotword state can be merged into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (hotwordActive) {
            mergeDrawableStates(drawableState, new int[]{2130772011});
        }

        return drawableState;
    }
}
