/*
 * Rotates each page up to 90° about its leading edge (the right edge in RTL layouts) while fading
 * it, so the pages turn like faces of a carousel.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.View;

import com.duapps.dulauncher.PagedView;

/**
 * Carousel transition.
 */
public final class CarouselEffect extends TransitionEffect {
    public CarouselEffect(PagedView pagedView) {
        super(pagedView, "carousel");
    }

    @Override
    public final void transformPage(View page, float position) {
        // Alpha drops by 1.5 per unit of position: 1 at the centre, 0.25 at ±0.5 and 0 at about
        // ±0.67.
        float alpha = 1.0f - Math.abs(position) * 1.5f;
        float rotateY = 90f * position;

        page.setCameraDistance(cameraDistance);
        page.setTranslationX(page.getMeasuredWidth() * position);
        page.setPivotX(pagedView.isLayoutRtl() ? page.getMeasuredWidth() : 0);
        page.setPivotY(page.getMeasuredHeight() / 2);
        page.setRotationY(-rotateY);

        setViewAlpha(page, alpha);
    }
}
