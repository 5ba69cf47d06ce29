/*
 * Shrinks each page by up to 10% about its outer edge and uses the same value as its alpha, so
 * off-centre pages dim to 0.9.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.duapps.dulauncher.PagedView;

/**
 * Classic overview transition.
 */
public final class OverviewEffect extends TransitionEffect {
    private AccelerateDecelerateInterpolator interpolator;

    public OverviewEffect(PagedView pagedView) {
        super(pagedView, "overview");

        interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public final void transformPage(View page, float position) {
        final float minScaleRatio = 0.1f;
        final float interpolatedPoint = 0.3f;
        // Scale eases from 1 at the centre to 0.9 at |position| 0.3 and stays there; |position|
        // 0.15 gives 0.95.
        float scale = 1 - minScaleRatio * interpolator.getInterpolation(Math.min(interpolatedPoint, Math.abs(position)) / interpolatedPoint);

        page.setCameraDistance(cameraDistance);
        page.setPivotX(position < 0 ? 0 : page.getMeasuredWidth());
        page.setPivotY(page.getMeasuredHeight() * 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);

        setViewAlpha(page, scale);
    }
}
