/*
 * When the hint's fade ends, hides the overlay's tap hint.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Once the tap hint has faded out it takes no more taps.
 */
final class HintFadeOutListener extends AnimatorListenerAdapter {
    private SplashOverlay owner;

    HintFadeOutListener(SplashOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // tapHint may already be null when the fade ends. INVISIBLE keeps its layout space, unlike
        // GONE.
        if (owner.tapHint != null) {
            owner.tapHint.setVisibility(View.INVISIBLE);
        }
    }
}
