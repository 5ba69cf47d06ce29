/*
 * On a completed load, takes the directory path returned by v.j and shows a long toast if it is
 * null. Otherwise it passes path + "/share.jpg", the bitmap and 80 to v.a, then the same path to
 * v.d. Start, failure and cancellation are ignored, and the constructor keeps no reference to the
 * activity.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

import com.baidu.util.ToastHelper;

final class ShareImageCallback implements ImageLoadingListener {
    ShareImageCallback(WallpaperExplorerActivity activity) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        String path = android.support.v4.app.v.j();
        if (path == null) {
            ToastHelper.showLongToast(2131427765);
        } else {
            path = path + "/share.jpg";
            android.support.v4.app.v.a(path, bitmap, 80);
            android.support.v4.app.v.d(path);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
