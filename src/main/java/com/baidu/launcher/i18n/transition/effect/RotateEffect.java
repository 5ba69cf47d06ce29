/*
 * Swings each page around a pivot far above it (up) or far below it (down), at 25° per unit of
 * position, while sliding it sideways by position page widths.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.View;

import com.duapps.dulauncher.PagedView;

/**
 * Rotate transition.
 */
public final class RotateEffect extends TransitionEffect {
    private boolean up;

    public RotateEffect(PagedView pagedView, boolean up) {
        super(pagedView, up ? "rotate-up" : "rotate-down");

        this.up = up;
    }

    @Override
    public final void transformPage(View page, float position) {
        float rotation = (up ? 25f : -25f) * position;
        float translationX = page.getMeasuredWidth() * position;
        // The pivot lies width / 2 ÷ tan 12.5°, about 2.26 widths, beyond the page edge, where
        // 12.5° is half of the 25° per-page turn.
        float offset = page.getMeasuredWidth() * 0.5f / (float) Math.tan(Math.toRadians(12.5));

        page.setPivotX(page.getMeasuredWidth() * 0.5f);
        if (up) {
            page.setPivotY(-offset);
        } else {
            page.setPivotY(offset + page.getMeasuredHeight());
        }
        page.setRotation(rotation);
        page.setTranslationX(translationX);
    }
}
