/*
 * Runnable that zooms a wallpaper image view linearly over 200 ms. Each run sets the scale to
 * startScale plus scaleSpeed times the elapsed milliseconds and reposts itself until 200 ms have
 * passed, then calls animateTo(true).
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.os.Handler;

final class ZoomAnimation implements Runnable {

    private WallpaperImageView imageView;
    private long startTime;
    private float startScale;
    private float scaleSpeed;

    ZoomAnimation(WallpaperImageView imageview, long l, float f, float f1) {
        imageView = imageview;
        startTime = l;
        startScale = f;
        scaleSpeed = f1;
    }

    @Override
    public final void run() {
        // Elapsed time is capped at 200, so the final scale is exactly startScale +
        // 200*scaleSpeed; for example, start 1.0 and speed 0.005 end at 2.0.
        float f = Math.min(200F, System.currentTimeMillis() - startTime);
        float f1 = startScale + scaleSpeed * f;
        imageView.zoomTo(f1);
        if (f < 200F)
            (new Handler()).post(this);
        else
            imageView.animateTo(true);
    }
}
