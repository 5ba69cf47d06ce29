/*
 * Gesture callbacks for a wallpaper image view: each double tap calls toggleStatus on the view
 * passed to the constructor.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WallpaperGestureListener extends GestureDetector.SimpleOnGestureListener {

    private WallpaperImageView imageView;

    public WallpaperGestureListener(WallpaperImageView imageview) {
        imageView = imageview;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionevent) {
        imageView.toggleStatus();
        return true;
    }
}
