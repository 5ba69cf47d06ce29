/*
 * Wires a title bar found in an activity's content to a BackListener. The builder registers itself
 * as the back button's click listener, and clicks are passed on to whatever listener is set at
 * that moment.
 */
package com.daldato.common.dufamily.core.ui;

import android.app.Activity;
import android.view.View;

import com.daldato.common.dufamily.R;

/**
 * Joins a page's title bar (layout duf_titlebar) to the page: its back button calls the
 * BackListener.
 */
public final class TitleBarBuilder implements View.OnClickListener {
    private final View titleBar;
    private BackListener backListener;

    private TitleBarBuilder(View titleBar) {
        this.titleBar = titleBar;
        // The title bar must contain a titlebar_back view; otherwise findViewById returns null and
        // this call throws.
        titleBar.findViewById(R.id.titlebar_back).setOnClickListener(this);
    }

    /**
     * id is looked up in the activity's current content, so setContentView must run before create.
     */
    public static TitleBarBuilder create(Activity activity, int id) {
        return new TitleBarBuilder(activity.findViewById(id));
    }

    public TitleBarBuilder setBackListener(BackListener listener) {
        this.backListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // A back press before setBackListener is called is silently ignored.
        if (backListener != null) {
            backListener.onBack();
        }
    }
}
