/*
 * Reacts only to the NOTIFY_INSTALLED action by starting AppUpdateService, and ignores every other
 * action it receives.
 */
package com.daldato.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.UpdateConfig;

public class NotifyInstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant means a null action fails the check instead of throwing.
        if ("com.daldato.appupdate.intent.NOTIFY_INSTALLED".equals(action)) {
            if (UpdateConfig.DEBUG) {
                Log.d("NotifyInstalledReceiver", "got an " + action);
            }
            Intent itNotify = new Intent(context, AppUpdateService.class);
            context.startService(itNotify);
        }
    }
}
