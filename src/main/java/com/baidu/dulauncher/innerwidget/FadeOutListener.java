/*
 * When a fade-out animation ends, empties the MessageBar's container and hides it. The start,
 * cancel and repeat callbacks do nothing, so the container is cleared only from onAnimationEnd.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.view.View;

final class FadeOutListener implements Animator.AnimatorListener {
    private MessageBar owner;

    FadeOutListener(MessageBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // ignored
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.container.removeAllViews();
        owner.container.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // ignored
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // ignored
    }
}
