/*
 * Every click calls startKill directly on the UI thread, with no check of its own.
 */
package com.baidu.dulauncher.innerwidget;

import android.view.View;

/** The boost button: frees memory. */
final class TaskKillClickListener implements View.OnClickListener {
    private final TaskKiller killer;

    TaskKillClickListener(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void onClick(View v) {
        killer.startKill();
    }
}
