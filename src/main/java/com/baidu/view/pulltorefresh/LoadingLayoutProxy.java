package com.baidu.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Sets the same drawable, typeface or labels on both loading layouts at once.
 */
public class LoadingLayoutProxy {

    private final LoadingLayout[] layouts;

    LoadingLayoutProxy(LoadingLayout... layouts) {
        this.layouts = layouts;
    }

    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : layouts) {
            layout.setLoadingDrawable(drawable);
        }
    }

    public void setTextTypeface(Typeface typeface) {
        for (LoadingLayout layout : layouts) {
            layout.setTextTypeface(typeface);
        }
    }

    public void setPullLabel(CharSequence text) {
        for (LoadingLayout layout : layouts) {
            layout.setPullLabel(text);
        }
    }

    public void setReleaseLabel(CharSequence text) {
        for (LoadingLayout layout : layouts) {
            layout.setReleaseLabel(text);
        }
    }

    public void setRefreshingLabel(CharSequence text) {
        for (LoadingLayout layout : layouts) {
            layout.setRefreshingLabel(text);
        }
    }
}
