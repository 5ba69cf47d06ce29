/*
 * Puts a loaded weather image into the widget's weatherIcon. When loading fails, or completes
 * without a bitmap, it uses the bd_default drawable instead. Both paths pass the bitmap through
 * v.b before setting it.
 */
package com.baidu.dulauncher.innerwidget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.baidu.util.ColorUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.duapps.dulauncher.R;

final class DeskClockImageListener extends SimpleImageLoadingListener {
    private DeskClockWidget widget;

    /**
     * default constructor
     * @param deskClockWidget
     */
    DeskClockImageListener(DeskClockWidget deskClockWidget) {
        super();
        this.widget = deskClockWidget;
    }
    
    /**
     * receive the image loading complete event 
     * @param view
     * @param bitmap
     */
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A completed load can still deliver a null bitmap, so the same fallback as
        // onLoadingFailed applies.
        if (bitmap != null) {
            widget.weatherIcon.setImageBitmap(android.support.v4.app.v.b(bitmap)); 
        } else {
            // The cast assumes bd_default resolves to a BitmapDrawable; any other drawable type
            // throws ClassCastException.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) ColorUtil.getDrawable(R.drawable.bd_default);
            widget.weatherIcon.setImageBitmap(android.support.v4.app.v.b(bitmapDrawable.getBitmap()));
        }

    }
    /**
     * show the default icon
     * @param view
     */
    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // default icon
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ColorUtil.getDrawable(R.drawable.bd_default);
        // Every failure reason gets the same default icon.
        widget.weatherIcon.setImageBitmap(android.support.v4.app.v.b(bitmapDrawable.getBitmap()));

    }
}
