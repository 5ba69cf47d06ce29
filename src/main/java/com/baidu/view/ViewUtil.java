package com.baidu.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

    /** Lets go of the pictures that the group's image views hold, all the way down. */
    public static void releaseViews(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(null);
            } else if (child instanceof ViewGroup) {
                releaseViews((ViewGroup) child);
            }
        }
    }
}
