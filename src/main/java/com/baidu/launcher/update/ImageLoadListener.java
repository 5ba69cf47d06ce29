/*
 * Links the image loader to the update popup. Whether the image loads or fails, the shared
 * showPopupTask is posted to the handler, so the popup appears with or without its picture.
 * Cancelled and started events do nothing, so a cancelled load never shows the popup.
 */
package com.baidu.launcher.update;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

final class ImageLoadListener implements ImageLoadingListener {
    private AutoUpdateHandler handler;
    
    ImageLoadListener(AutoUpdateHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        handler.post(handler.showPopupTask);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        handler.post(handler.showPopupTask);
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        
    }
}
