/*
 * Page transition effect that scales each page by its scroll progress and fades it as it moves
 * off. Zoom-in shrinks a page by up to 30%, while zoom-out grows it by up to 15% and shifts it
 * against the scroll by a tenth of its width.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.View;

import com.duapps.dulauncher.PagedView;

public final class ZoomPageEffect extends TransitionEffect {
    private boolean zoomIn;

    public ZoomPageEffect(PagedView pagedView, boolean zoomIn) {
        super(pagedView, zoomIn ? "zoom-in" : "zoom-out");
        this.zoomIn = zoomIn;
    }

    @Override // com.baidu.launcher.i18n.transition.effect.TransitionEffect
    public final void transformPage(View view, float scrollProgress) {
        // At progress ±0.5 the scale is 0.85 for zoom-in and 1.075 for zoom-out.
        float scale = 1.0f + (Math.abs(scrollProgress) * (this.zoomIn ? -0.3f : 0.15f));
        if (!this.zoomIn) {
            view.setTranslationX((view.getMeasuredWidth() * 0.1f) * (-scrollProgress));
        }
        // Alpha falls linearly from 1 at rest to 0.2 at a progress of ±1.
        setViewAlpha(view, ((1.0f - Math.abs(scrollProgress)) * 0.8f) + 0.2f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
