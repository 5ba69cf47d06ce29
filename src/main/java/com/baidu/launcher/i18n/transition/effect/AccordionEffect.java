/*
 * Collapses each page horizontally as it leaves the centre. Width scales by 1 − |position|, so
 * position 0.5 gives half width and ±1 gives none, anchored on the edge farther from the screen
 * centre.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.View;

import com.duapps.dulauncher.PagedView;

/**
 * Accordion page transition effect.
 */
public final class AccordionEffect extends TransitionEffect {
    public AccordionEffect(PagedView pagedView) {
        super(pagedView, "accordion");
    }

    @Override
    public final void transformPage(View page, float position) {
        page.setScaleX(1 - Math.abs(position));
        page.setPivotX((position < 0) ? 0 : page.getMeasuredWidth());
        page.setPivotY(page.getMeasuredHeight() / 2F);
    }
}
