/*
 * Tears down the egg animation once the result reveal is under way. It hides and empties the
 * activity's egg container, releases its views and clears the activity's fields for the egg views,
 * then shows the result view. ResultDelayListener posts it half a second after the zoom-out
 * starts.
 */
package com.baidu.launcher.i18n.coloregg;

import android.view.View;

import com.baidu.view.ViewUtil;

final class CleanupRunnable implements Runnable {

    private ResultDelayListener listener;

    CleanupRunnable(ResultDelayListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The container field is nulled at the end, so a repeat run finds null and does nothing.
        if (listener.listener.handler.activity.eggContainer != null) {
            listener.listener.handler.activity.eggContainer.setVisibility(View.GONE);
            ViewUtil.releaseViews(listener.listener.handler.activity.eggContainer);
            // Images are cleared while the children are still attached, because after
            // removeAllViews the child count would be zero.
            for (int i = 0; i < listener.listener.handler.activity.eggContainer.getChildCount(); i++) {
                ColorEggActivity.clearImage(listener.listener.handler.activity
                        .eggContainer.getChildAt(i));
            }
            listener.listener.handler.activity.eggContainer.removeAllViews();
            // RotationUpdateListener checks these fields for null, so clearing them stops later
            // frames from touching removed views.
            listener.listener.handler.activity.bannerView = null;
            listener.listener.handler.activity.eggButton = null;
            listener.listener.handler.activity.shadowView = null;
            listener.listener.handler.activity.sparkleView = null;
            listener.listener.handler.activity.rotatingView = null;
            listener.listener.handler.activity.eggContainer = null;
            listener.listener.handler.activity.resultView.setVisibility(View.VISIBLE);
            System.gc();
        }

    }

}
