/*
 * After boot completes, and only while updates are enabled, asks the shared UpdateManager to
 * schedule an update check, logging the action when debug is on.
 */
package com.daldato.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.UpdateConfig;
import unnamed.UpdateManager;
import unnamed.UpdateUtils;

public class PowerOnReceiver extends BroadcastReceiver {
    private static final boolean debug = UpdateConfig.DEBUG;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (debug) {
            Log.v("PowerOnReceiver", "Receive broadcast, action:" + action);
        }

        // The enabled check runs before the action test, so with updates disabled even a boot
        // broadcast schedules nothing.
        if (UpdateUtils.isUpdateEnabled(context)) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                UpdateManager.getInstance(context).scheduleCheckUpdate(true);
                if (debug) {
                    Log.d("PowerOnReceiver", "Check update scheduled");
                }
            }
        }
    }
}
