/*
 * Acts only while the killer is running. It replaces any pending message 13 on workerHandler with
 * a fresh one, so the end is signalled at once and only one copy is queued.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** TaskKiller.STOP_ANIM_ACTION: the boost animation ends now. */
final class StopAnimReceiver extends BroadcastReceiver {
    private final TaskKiller killer;

    StopAnimReceiver(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (killer.running) {
            killer.workerHandler.removeMessages(13);
            killer.workerHandler.sendEmptyMessage(13);
        }
    }
}
