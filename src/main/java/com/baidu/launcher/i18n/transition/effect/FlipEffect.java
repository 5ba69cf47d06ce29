/*
 * Flips each page about its vertical centre line while fading it toward 0.2 alpha and shrinking it
 * by up to 10%.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.duapps.dulauncher.PagedView;

/**
 * Flip transition.
 */
public final class FlipEffect extends TransitionEffect {
    private AccelerateDecelerateInterpolator interpolator;

    public FlipEffect(PagedView pagedView) {
        super(pagedView, "flip");

        interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public final void transformPage(View page, float position) {
        // Position is clamped to ±1, so rotation runs from 0 to −180°; position 0.5 gives −90°,
        // which leaves the page edge-on.
        float rotateY = -180f * Math.max(-1f, Math.min(1f, position));

        page.setCameraDistance(cameraDistance);
        page.setPivotX(page.getMeasuredWidth() * 0.5f);
        page.setPivotY(page.getMeasuredHeight() * 0.5f);
        page.setRotationY(rotateY);

        // Within half a page of the centre, the page is shifted by position page widths; farther
        // out, the shift is dropped.
        if (position >= -0.5f && position <= 0.5f) {
            page.setTranslationX(page.getMeasuredWidth() * position);
        } else {
            page.setTranslationX(0);
        }

        // HIDE/SHOW FRONT SIDE AND BACK SIDE OF PAGE
        float alpha = 0.2f + (1 - Math.abs(position)) * (1 - 0.2f);
        setViewAlpha(page, alpha);

        //SCALE EFFECT
        final float minScaleRatio = 0.1f;
        final float interpolatedPoint = 0.3f;
        float alphaScaleRatio = Math.abs(position);
        // Scale bottoms out at 0.9 once |position| reaches 0.3. At 0.15 the interpolator's input
        // is 0.5 and its output is 0.5, so scale is 0.95.
        float scale = 1 - minScaleRatio
                * interpolator.getInterpolation(Math.min(interpolatedPoint, Math.abs(alphaScaleRatio)) / interpolatedPoint);

        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
