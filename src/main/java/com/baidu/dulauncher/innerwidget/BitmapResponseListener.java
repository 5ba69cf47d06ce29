/*
 * Receives a decoded bitmap from a Volley image request and processes it off the UI thread by
 * running a WallpaperBitmapTask on a new thread.
 */
package com.baidu.dulauncher.innerwidget;

import android.graphics.Bitmap;

import com.android.volley.Response;

final class BitmapResponseListener implements Response.Listener<Bitmap> {

    final WallpaperChangeWidget widget;

    BitmapResponseListener(WallpaperChangeWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onResponse(Bitmap response) {
        new Thread(new WallpaperBitmapTask(this, response)).start();
    }
}
