/*
 * showCircle runs before animateCircleIn, so the ring is visible before it starts growing back in.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The icon has shrunk away: the ring comes back. */
final class TaskKillerAnimatorListener extends AnimatorListenerAdapter {
    private final TaskKiller killer;

    TaskKillerAnimatorListener(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        killer.showCircle();
        killer.animateCircleIn();
    }
}
