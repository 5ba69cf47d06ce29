/*
 * Handles the tap that ends the splash: it hides the full-size preview, detaches the tap handlers,
 * cancels the queued exit and plays the exit.
 */
package com.duapps.dulauncher;

import android.view.View;
import android.widget.ImageView;

/**
 * A tap on the hint or the logo ends the splash: the full-size preview is put away and the exit
 * animation plays once.
 */
final class SplashTapClickListener implements View.OnClickListener {
    private SplashOverlay owner;
    private ImageView fullImage;

    SplashTapClickListener(SplashOverlay overlay, ImageView fullImage) {
        this.owner = overlay;
        this.fullImage = fullImage;
    }

    @Override
    public final void onClick(View view) {
        // A null preview image is skipped.
        if (fullImage != null) {
            fullImage.setVisibility(View.GONE);
        }
        // The exit plays once: no second tap, and the queued automatic exit is dropped.
        owner.tapHint.setOnClickListener(null);
        owner.logoView.setOnClickListener(null);
        // This must be the same runnable object the overlay queued, otherwise removeCallbacks does
        // nothing.
        Launcher.getInstance().getHandler().removeCallbacks(owner.hideRunnable);
        owner.playExitAnimation();
    }
}
