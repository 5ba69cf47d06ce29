/*
 * An animator listener that, when an animation ends while its task killer's running flag is set,
 * sends message 23 to that killer's UI handler; animation start adds nothing beyond the default.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TaskKillerAnimListener extends AnimatorListenerAdapter {
    private TaskKiller killer;

    TaskKillerAnimListener(TaskKiller taskKiller) {
        killer = taskKiller;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (killer.running) {
            killer.uiHandler.sendEmptyMessage(23);
        }
    }

    @Override
    public final void onAnimationStart(Animator anim) {
        super.onAnimationStart(anim);
    }
}
