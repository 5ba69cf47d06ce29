/*
 * Turns each page about the edge facing the screen centre at 90° per unit of position, with the
 * sign set by the inward flag.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.View;

import com.duapps.dulauncher.PagedView;

/**
 * Cube transition.
 */
public final class CubeEffect extends TransitionEffect {
    private boolean inward;

    public CubeEffect(PagedView pagedView, boolean inward) {
        super(pagedView, inward ? "cube-in" : "cube-out");

        this.inward = inward;
    }

    @Override
    public final void transformPage(View page, float position) {
        // Outward, position 0.5 gives −45°; inward, it gives +45°.
        float rotation = (inward ? 90f
                : -90f) * position;

        page.setCameraDistance(cameraDistance);
        page.setPivotX(position < 0f ? 0f : page.getMeasuredWidth());
        page.setPivotY(page.getMeasuredHeight() * 0.5f);
        page.setRotationY(rotation);
    }
}
