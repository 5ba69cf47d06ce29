/*
 * Runs on the main looper. Message 13 becomes resetRunning(false), and message 10 becomes a
 * megabyte figure that is stored on the killer and shown in the memory monitor.
 */
package com.baidu.dulauncher.innerwidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 13: freeing is over (or took ten seconds), so the spinning stops. 10: the ring shows the new
 * memory use, and the message bar tells how much was freed (arg1, in percent of all memory).
 */
final class TaskKillerMessageHandler extends Handler {
    private final TaskKiller killer;

    TaskKillerMessageHandler(TaskKiller killer) {
        super(Looper.getMainLooper());
        this.killer = killer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 13:
                TaskKiller.resetRunning(killer, false);
                break;
            case 10:
                // A negative arg1 is clamped to 0, so the message never shows a negative amount.
                int freedMb = killer.percentToMegabytes(Math.max(msg.arg1, 0));
                // Stored even when no memoryMonitor is attached to show it.
                killer.lastFreedMegabytes = freedMb;
                if (killer.memoryMonitor != null) {
                    killer.memoryMonitor.showMessage(killer.getResources().getString(
                            com.duapps.dulauncher.R.string.taskkiller_freed_memory, freedMb));
                }
                break;
            default:
                break;
        }
    }
}
