/*
 * TextView that applies the typeface from AppSettings when it is built; all constructors funnel
 * into the three-argument one.
 */
package com.baidu.launcher.i18n.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.duapps.dulauncher.AppSettings;

public class BdCustomTextView extends TextView {
    
    public BdCustomTextView(Context context) {
        this(context, null);
    }

    public BdCustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skipped in the layout editor's edit mode, so previews render with the default typeface.
        if (!isInEditMode()) {
            setTypeface(AppSettings.getInstance().getTypeface());
        }
    }
}
