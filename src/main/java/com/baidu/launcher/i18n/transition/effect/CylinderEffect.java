/*
 * Rotates each page about a vertical axis that slides across it with position, at 75° per unit,
 * signed by the inward flag.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.View;

import com.duapps.dulauncher.PagedView;

/**
 * Cylinder transition.
 */
public final class CylinderEffect extends TransitionEffect {
    private boolean inward;

    public CylinderEffect(PagedView pagedView, boolean inward) {
        super(pagedView, inward ? "cylinder-in" : "cylinder-out");

        this.inward = inward;
    }

    @Override
    public final void transformPage(View page, float position) {
        float rotateY = (inward ? 25f
                : -25f) * 3f * position;

        page.setCameraDistance(cameraDistance);
        // The pivot runs from the left edge at −1 to the right edge at +1. Position 0.5 puts it at
        // 0.75 × width with a 37.5° inward turn.
        page.setPivotX((1 + position) * page.getMeasuredWidth() * 0.5f);
        page.setPivotY(page.getMeasuredHeight() * 0.5f);
        page.setRotationY(rotateY);
    }
}
