/*
 * On click, hides the first image and shows the second; SplashOverlay sets it on a thumbnail so
 * that the second full-size image replaces the first.
 */
package com.duapps.dulauncher;

import android.view.View;
import android.widget.ImageView;

final class ImageSwapBackListener implements View.OnClickListener {
    private ImageView firstView;
    private ImageView secondView;

    ImageSwapBackListener(SplashOverlay owner, ImageView first, ImageView second) {
        this.firstView = first;
        this.secondView = second;
    }

    @Override
    public final void onClick(View view) {
        this.firstView.setVisibility(View.GONE);
        this.secondView.setVisibility(View.VISIBLE);
    }
}
