/*
 * Mirrors the stages of a piece image load onto PieceExplorerActivity's views, which it reaches
 * through package-visible fields of the activity passed in. The footer shows when loading starts
 * and hides whenever loading ends, whether by cancel, success or failure. The bottom bar appears
 * only after a failure, is hidden again on success and is left as it is on cancel.
 */
package com.baidu.launcher.i18n.coloregg;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

final class PieceImageLoadingListener extends SimpleImageLoadingListener {
    private PieceExplorerActivity activity;

    PieceImageLoadingListener(PieceExplorerActivity activity) {
        this.activity = activity;
    }

    // Loading cancelled
    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        this.activity.footerView.setVisibility(View.GONE);
    }

    // Loading complete
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.activity.bottomBar.setVisibility(View.GONE);
        this.activity.footerView.setVisibility(View.GONE);
    }

    // Loading failed
    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load leaves the bottom bar on screen until a later load succeeds.
        this.activity.bottomBar.setVisibility(View.VISIBLE);
        this.activity.footerView.setVisibility(View.GONE);
    }

    // Loading started
    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        this.activity.footerView.setVisibility(View.VISIBLE);
    }
}
