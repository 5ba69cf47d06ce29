/*
 * TextView that sets the Roboto-Regular font loaded from the app's assets; every constructor
 * delegates to the three-argument one.
 */
package com.baidu.launcher.i18n.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BdRegularTextView extends TextView {
    
    public BdRegularTextView(Context context) {
        this(context, null);
    }

    public BdRegularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            // A new Typeface is created from the asset for each instance, and edit mode skips this
            // so layout previews use the default font.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
        }
    }
}
