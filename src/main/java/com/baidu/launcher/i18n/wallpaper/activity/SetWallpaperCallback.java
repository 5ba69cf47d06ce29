/*
 * Image-loader listener for the wallpaper being set. On success it hands the bitmap to applyBitmap
 * and then passes false to updateLoadingState. On failure or cancellation it passes false to
 * showLoading instead, so each finished load reaches one of the two loading methods.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

final class SetWallpaperCallback implements ImageLoadingListener {
    private WallpaperExplorerActivity activity;

    SetWallpaperCallback(WallpaperExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        WallpaperExplorerActivity.showLoading(activity, false);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.applyBitmap(bitmap);
        WallpaperExplorerActivity.updateLoadingState(activity, false);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
       WallpaperExplorerActivity.showLoading(activity, false);
    }
}
