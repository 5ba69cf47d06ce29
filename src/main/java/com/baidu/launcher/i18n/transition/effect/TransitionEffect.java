package com.baidu.launcher.i18n.transition.effect;

import android.view.View;

import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.PagedView;
import com.duapps.dulauncher.Workspace;

/**
 * Transition effect interface for all workspace transition effects.
 */
public abstract class TransitionEffect {
    /**
     * A single static value shared by every effect; each new effect overwrites it based on the
     * display density.
     */
    public static float cameraDistance = 8000f;

    /**
     * The PagedView instance to which this effect applied.
     */
    protected final PagedView pagedView;

    public TransitionEffect(PagedView pagedView, String effect) {
        this.pagedView = pagedView;

        // Examples: density 1.5 gives 2250, 2.0 gives 4000, and 3.0 gives 7500.
        float density = LauncherApplication.getAppContext().getResources().getDisplayMetrics().density;
        if (density <= 1.5) {
            cameraDistance = 1500f * density;
        } else if (density > 1.5 && density <= 2.0) {
            cameraDistance = 2000f * density;
        } else {
            cameraDistance = 2500f * density;
        }
    }

    /**
     * Creates the effect for the given key and applies it to the paged view.
     *
     * @param pagedView The transition effect user.
     * @param key       Effect key
     */
    public static void applyEffect(PagedView pagedView, String key) {
        // Unknown keys, including "none", leave this null, and null is passed on as the effect.
        // The key must not be null.
        TransitionEffect effect = null;
        if (key.equals("zoom-in")) {
            effect = new ZoomPageEffect(pagedView, true);
        } else if (key.equals("zoom-out")) {
            effect = new ZoomPageEffect(pagedView, false);
        } else if (key.equals("cube-in")) {
            effect = new CubeEffect(pagedView, true);
        } else if (key.equals("cube-out")) {
            effect = new CubeEffect(pagedView, false);
        } else if (key.equals("rotate-up")) {
            effect = new RotateEffect(pagedView, true);
        } else if (key.equals("rotate-down")) {
            effect = new RotateEffect(pagedView, false);
        } else if (key.equals("stack")) {
            effect = new StackEffect(pagedView);
        } else if (key.equals("accordion")) {
            effect = new AccordionEffect(pagedView);
        } else if (key.equals("flip")) {
            effect = new FlipEffect(pagedView);
        } else if (key.equals("cylinder-in")) {
            effect = new CylinderEffect(pagedView, true);
        } else if (key.equals("cylinder-out")) {
            effect = new CylinderEffect(pagedView, false);
        } else if (key.equals("carousel")) {
            effect = new CarouselEffect(pagedView);
        } else if (key.equals("overview")) {
            effect = new OverviewEffect(pagedView);
        } else if (key.equals("cross")) {
            effect = new CrossEffect(pagedView);
        }

        // A Workspace also keeps the effect it was given through setSavedTransitionEffect.
        pagedView.setTransitionEffect(effect);

        if (pagedView instanceof Workspace) {
            ((Workspace) pagedView).setSavedTransitionEffect(effect);
        }
    }

    /**
     * In some cases, you need to set alpha to the current page itself,
     * other than set alpha to the drawing cache bitmap.
     *
     * @param targetView view to set alpha
     * @param alpha      alpha for the view
     */
    public static void setViewAlpha(View targetView, float alpha) {
        // For a CellLayout, the shortcut and widget layer is faded along with the page itself.
        if (targetView instanceof CellLayout) {
            ((CellLayout) targetView).getShortcutsAndWidgets().setAlpha(alpha);
        }

        targetView.setAlpha(alpha);
    }

    /**
     * Transform a page view from PagedView.
     *
     * @param page the page to transform.
     * @param position the position of the page relative to the current scroll
     *                 position.  -1f means the page is just off to the left of the screen,
     *                 and +1f means it's just to the right.
     */
    public abstract void transformPage(View page, float position);
}
