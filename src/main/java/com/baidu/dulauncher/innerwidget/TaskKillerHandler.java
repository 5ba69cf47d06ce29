/*
 * Bound to the main looper, so its animation steps run on the UI thread whatever thread sends 20
 * or 23.
 */
package com.baidu.dulauncher.innerwidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The boost animation on the UI thread: 20 starts it by shrinking the ring away, 23 spins the
 * icon once more while the memory is still being freed.
 */
final class TaskKillerHandler extends Handler {
    private final TaskKiller killer;

    TaskKillerHandler(TaskKiller killer) {
        super(Looper.getMainLooper());
        this.killer = killer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
                killer.animateCircleOut();
                break;
            case 23:
                TaskKiller.startSpin(killer);
                break;
            // Any other code is ignored here, including 10 and 13, which TaskKillerMessageHandler
            // handles.
            default:
                break;
        }
    }
}
