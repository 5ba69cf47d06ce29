/*
 * Hands the end of the ring's return animation to onShow and does nothing more itself.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The ring is back: it fills to the new memory use and the freed amount is shown. */
final class TaskKillerEndListener extends AnimatorListenerAdapter {
    private final TaskKiller killer;

    TaskKillerEndListener(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        killer.onShow();
    }
}
