/*
 * Interpolates the folder icon's animation offsets and scale on each frame, then redraws the icon.
 */
package com.duapps.dulauncher;

import android.animation.ValueAnimator;

/**
 * Moves and scales the preview of an item that drops onto a folder icon from its start place
 * (transX0, transY0, scale 1) to its place in the icon; reverse runs it backwards.
 */
final class PreviewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final FolderIcon icon;
    private final boolean reverse;
    private final float transX0;
    private final PreviewTransform finalParams;
    private final float transY0;

    PreviewUpdateListener(FolderIcon icon, boolean reverse, float transX0, PreviewTransform finalParams, float transY0) {
        this.icon = icon;
        this.reverse = reverse;
        this.transX0 = transX0;
        this.finalParams = finalParams;
        this.transY0 = transY0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; another type would fail this cast.
        float progress = (Float) animation.getAnimatedValue();
        if (reverse) {
            // Reversing flips the progress, so 0.25 becomes 0.75 and the preview moves from its
            // final place back to its start.
            progress = 1 - progress;
        }
        // The value is a straight-line blend from the start to the end. With transX0 40, a final
        // transX of 10 and progress 0.25, it gives 40 + 0.25 × (−30) = 32.5.
        icon.animParams.transX = transX0 + progress * (finalParams.transX - transX0);
        icon.animParams.transY = transY0 + progress * (finalParams.transY - transY0);
        // The scale always starts at 1. With a final scale of 0.5 and progress 0.25, it gives
        // 0.875.
        icon.animParams.scale = 1f + progress * (finalParams.scale - 1f);
        icon.invalidate();
    }
}
