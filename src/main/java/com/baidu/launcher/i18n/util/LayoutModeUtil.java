/*
 * Wraps API-level checks so callers branch on a named mode instead of raw SDK numbers; several
 * methods are aliases that forward to the same check, and every drawable setter ends in
 * setBackground.
 */
package com.baidu.launcher.i18n.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Version checks for the launcher's layout modes and the one way to set a view's background.
 * Full-screen (drawn under translucent system bars) from API 19; the launcher's own widget list
 * and View.setBackground from API 16.
 */
public final class LayoutModeUtil {
    private LayoutModeUtil() {
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isApi16OrAbove() {
        return isJellyBeanOrLater();
    }

    public static boolean isCustomMode() {
        return isJellyBeanOrLater();
    }

    public static boolean isFullScreen() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isFullScreenLayout() {
        return isFullScreen();
    }

    public static boolean isEnabled() {
        return isFullScreen();
    }

    public static boolean isLayoutRtl(View view) {
        // getLayoutDirection exists only from API 17, so the version test must come first; the &&
        // short-circuit keeps older devices from calling it, and there the answer is always false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // setBackground arrived in API 16; older devices take the deprecated
        // setBackgroundDrawable, which the annotation above silences.
        if (isJellyBeanOrLater()) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void applyDrawable(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    /**
     * Despite the name, the drawable becomes the view's background, not its icon or content.
     */
    public static void applyIcon(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setIconDrawable(View view, Drawable drawable) {
        setBackground(view, drawable);
    }
}
