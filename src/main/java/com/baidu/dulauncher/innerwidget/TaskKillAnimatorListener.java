/*
 * Ends the grow-in step of the boost sequence by calling TaskKiller.startSpin; nothing else
 * happens when the animation finishes.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The icon has grown in: it starts spinning. */
final class TaskKillAnimatorListener extends AnimatorListenerAdapter {
    private final TaskKiller killer;

    TaskKillAnimatorListener(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TaskKiller.startSpin(killer);
    }
}
