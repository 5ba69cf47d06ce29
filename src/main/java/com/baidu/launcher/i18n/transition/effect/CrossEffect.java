/*
 * Spins each page about its vertical centre line, reaching ±90° one page away, and fades it from
 * full opacity down to 0.2.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.View;

import com.duapps.dulauncher.PagedView;

/**
 * Cross transition.
 */
public final class CrossEffect extends TransitionEffect {
    public CrossEffect(PagedView pagedView) {
        super(pagedView, "cross");
    }

    @Override
    public final void transformPage(View page, float position) {
        float rotateY = 90f * position;
        // Clamped so positions beyond ±1 stay edge-on.
        if (rotateY > 90) {
            rotateY = 90;
        } else if (rotateY < -90) {
            rotateY = -90;
        }

        float branch = 1 - Math.abs(position);
        // Alpha maps 1 − |position| onto the range 0.2 to 1, so position 0.5 gives 0.2 + 0.5 × 0.8
        // = 0.6.
        float alpha = 0.2f + branch * (1 - 0.2f);

        page.setCameraDistance(cameraDistance);
        page.setTranslationX(page.getMeasuredWidth() * position);
        page.setPivotX(page.getMeasuredWidth() * 0.5f);
        page.setPivotY(page.getMeasuredHeight() * 0.5f);
        page.setRotationY(-rotateY);

        setViewAlpha(page, alpha);
    }
}
