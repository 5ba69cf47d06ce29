/*
 * On click, shows the first image and hides the second, the reverse of ImageSwapBackListener, so
 * the two full-size splash images take turns.
 */
package com.duapps.dulauncher;

import android.view.View;
import android.widget.ImageView;

final class ImageSwapClickListener implements View.OnClickListener {
    private ImageView firstView;
    private ImageView secondView;

    ImageSwapClickListener(SplashOverlay owner, ImageView first, ImageView second) {
        this.firstView = first;
        this.secondView = second;
    }

    @Override
    public final void onClick(View view) {
        this.firstView.setVisibility(View.VISIBLE);
        this.secondView.setVisibility(View.GONE);
    }
}
