/*
 * Links the icon's turn-back animation to animateIconOut, which starts the icon's shrink; nothing
 * else happens when that animation ends.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The icon has turned back: it shrinks away. */
final class TaskKillerStartListener extends AnimatorListenerAdapter {
    private final TaskKiller killer;

    TaskKillerStartListener(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        killer.animateIconOut();
    }
}
