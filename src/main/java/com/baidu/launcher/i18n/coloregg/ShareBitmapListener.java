/*
 * Handles an image load for sharing: on success it builds a share.jpg path in the directory from
 * v.j and passes the bitmap and that path on. The failed, started and cancelled callbacks do
 * nothing.
 */
package com.baidu.launcher.i18n.coloregg;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.duapps.dulauncher.R;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

import com.baidu.util.ToastHelper;

final class ShareBitmapListener implements ImageLoadingListener {

    /**
     * The activity argument is not stored.
     */
    ShareBitmapListener(PieceExplorerActivity pieceexploreractivity) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        String dir = android.support.v4.app.v.j();
        // A null directory ends the handler after a long toast with the no-sdcard message, so v.a
        // and v.d are not called.
        if (dir == null) {
            ToastHelper.showLongToast(R.string.no_sdcard_exception);
            return;
        }
        String picPath = dir + "/share.jpg";
        android.support.v4.app.v.a(picPath, bitmap, 80);
        android.support.v4.app.v.d(picPath);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
