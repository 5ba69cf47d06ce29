package com.baidu.launcher.i18n.wallpaper.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shares the theme with its first preview once that preview has loaded.
 */
final class ThemeImageLoadingListener extends SimpleImageLoadingListener {
    private ThemeExplorerActivity activity;

    ThemeImageLoadingListener(ThemeExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.shareTheme(loadedImage);
    }
}
