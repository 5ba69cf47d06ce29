/*
 * Image-loader listener whose fields carry what SaveWallpaperRunnable and DownloadDoneRunnable
 * read: the URL for both paths, the toast flag, the wallpaper info to record, and the activity.
 * Only a completed load acts, by starting a new thread for the save. Failures and cancellations do
 * nothing, so no refresh or toast follows them.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;

final class WallpaperDownloadCallback implements ImageLoadingListener {
    final String url;
    final boolean showErrorToast;
    final WallpaperInfo info;
    final WallpaperExplorerActivity activity;

    WallpaperDownloadCallback(WallpaperExplorerActivity activity, String url, boolean showErrorToast, WallpaperInfo info) {
        this.activity = activity;
        this.url = url;
        this.showErrorToast = showErrorToast;
        this.info = info;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        new Thread(new SaveWallpaperRunnable(this, bitmap)).start();
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

}
