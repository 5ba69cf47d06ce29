/*
 * Builds a dark, padded dialog holding a spinner and one text line, all in code with no layout
 * file.
 */
package com.daldato.common.dufamily.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A frameless dialog with a spinner and a line of text, shown while a page loads.
 */
public class LoadingDialog extends Dialog {
    private final TextView text;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xEE333333);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(24, 0, 0, 0);
        layout.addView(text);
        // The content is set in the constructor, so setLoadingText can be called before or after
        // show.
        setContentView(layout);
    }

    /**
     * resId must name a string resource, because it is passed to TextView.setText(int).
     */
    public void setLoadingText(int resId) {
        text.setText(resId);
    }
}
