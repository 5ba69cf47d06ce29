/*
 * Stacks pages on one side. In a left-to-right layout, a page at a negative position is shifted by
 * position widths, shrinks toward 74% and fades. A page on the right keeps full size and stays
 * nearly opaque until it is almost a page away. In RTL layouts, the positive position instead
 * drives the shift and scale.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.duapps.dulauncher.PagedView;

/**
 * Stack transition.
 */
public final class StackEffect extends TransitionEffect {
    private StackInterpolator stackInterpolator;
    private DecelerateInterpolator decelerator;
    private AccelerateInterpolator accelerator;

    public StackEffect(PagedView pagedView) {
        super(pagedView, "stack");

        stackInterpolator = new StackInterpolator(0.5f);
        decelerator = new DecelerateInterpolator(4);
        accelerator = new AccelerateInterpolator(0.9f);
    }

    @Override
    public final void transformPage(View page, float position) {
        final int width = page.getMeasuredWidth();
        float translationX;
        float translationRatio;
        float scaleFactor;
        float alpha;

        boolean toRight = pagedView.isLayoutRtl();
        float posLeft = Math.max(0, position);
        float posRight = Math.min(0, position);
        if (toRight) {
            translationX = posLeft * width;
            translationRatio = stackInterpolator.getInterpolation(Math.abs(posLeft));
        } else {
            translationX = posRight * width;
            translationRatio = stackInterpolator.getInterpolation(Math.abs(posRight));
        }

        // Scale blends 1 with 0.74 by the interpolated ratio: position −0.5 gives a ratio of 0.75
        // and a scale of 1 − 0.75 × 0.26 = 0.805.
        scaleFactor = 1 - translationRatio + translationRatio * 0.74f;

        if (toRight && position >= 0) {
            alpha = accelerator.getInterpolation(1 - Math.abs(posLeft));
        } else if (!toRight && position <= 0) {
            // On the shrinking side alpha is (1 − |position|)^1.8, about 0.29 at −0.5.
            alpha = accelerator.getInterpolation(1 - Math.abs(position));
        } else {
            // Here alpha is 1 − (1 − input)^8, about 0.996 at position 0.5 and 0 at position 1.
            alpha = decelerator.getInterpolation(1 - position);
        }

        page.setTranslationX(translationX);
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);

        setViewAlpha(page, alpha);

        // A fully transparent page is also made invisible, and any nonzero alpha restores
        // visibility so that a page hidden earlier comes back.
        if (alpha == 0.0f) {
            page.setVisibility(View.INVISIBLE);
        } else if (page.getVisibility() != View.VISIBLE) {
            page.setVisibility(View.VISIBLE);
        }
    }
}
