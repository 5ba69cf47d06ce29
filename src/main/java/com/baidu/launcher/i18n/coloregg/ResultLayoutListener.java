/*
 * Runs once after the wallpaper view's first layout. It removes itself and gives the view a 220 dp
 * height if it came out shorter than 100 px.
 */
package com.baidu.launcher.i18n.coloregg;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.baidu.util.DipUtils;

final class ResultLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private ColorEggResultView view;

    ResultLayoutListener(ColorEggResultView view) {
        this.view = view;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
        // The removal method was renamed at API 16, so older devices need the deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.wallpaperView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            view.wallpaperView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // The threshold of 100 is raw pixels, while the replacement height is 220 dp converted to
        // pixels.
        if (view.wallpaperView.getHeight() < 100) {
            view.wallpaperView.getLayoutParams().height = DipUtils.dpToPx(220f);
        }
    }

}
