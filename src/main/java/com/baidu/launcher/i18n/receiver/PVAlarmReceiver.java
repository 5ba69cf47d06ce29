/*
 * Turns the alarm broadcast into a start of DaemonService with the action
 * "service.action.uploadpv", so the service does the upload; the incoming intent's contents are
 * never read.
 */
package com.baidu.launcher.i18n.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.launcher.i18n.service.DaemonService;

/**
 * Starts the daemon service to upload PV when the alarm fires.
 */
public class PVAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, DaemonService.class);
        serviceIntent.setAction("service.action.uploadpv");
        context.startService(serviceIntent);
    }
}
