package com.baidu.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Static view helpers.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    /** Detaches the view from its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeView(View view) {
        removeFromParent(view);
    }
}
