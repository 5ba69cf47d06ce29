/*
 * Keeps a view's visibility in step with its alpha while an animator runs. The start callback
 * makes the view visible so the fade is drawn, and each frame and the end call updateVisibility,
 * which hides the view once alpha drops below 0.01 and shows it again above that.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

final class AlphaVisibilityListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private View view;

    public AlphaVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        updateVisibility(view);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        updateVisibility(view);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hidden means GONE or INVISIBLE, chosen by Workspace.useGoneForHidden; an alpha of exactly
     * 0.01 matches neither branch and leaves visibility as it is.
     */
    public static void updateVisibility(View view) {
        int visibility = Workspace.useGoneForHidden ? View.GONE : View.INVISIBLE;
        if (view.getAlpha() < 0.01F && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        } else if (view.getAlpha() > 0.01F && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

    }
}
