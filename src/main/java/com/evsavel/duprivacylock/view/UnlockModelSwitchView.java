/*
 * Shows checked state only: taps and key focus pass to the enclosing row.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The check mark of a relock mode row. The row's click sets it (UnlockModeActivity), so the
 * mark itself takes no clicks.
 */
public class UnlockModelSwitchView extends CheckBox {
    public UnlockModelSwitchView(Context context) {
        this(context, null);
    }

    public UnlockModelSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A clickable check box would toggle itself and take the touch from the row.
        setClickable(false);
        setFocusable(false);
    }
}
