/*
 * Relays one alarm broadcast. When the alarm action arrives, it sends a separate broadcast for
 * every action string held in the shared registry set, so each listener registered there is woken
 * by the same alarm.
 */
package com.duapps.dulauncher.alarmservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;

import unnamed.AlarmActionRegistry;
import com.duapps.dulauncher.DebugConfig;

/**
 * 简介:接收alarm notification
 */
public class DXAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        final String action = intent.getAction();
        if (DebugConfig.DEBUG)
            Log.v("Launcher.DXAlarmManager", "mAlarmReceiver receiver  action = " + action);


        // The literal-first equals also covers a null action; any other action is ignored.
        if ("com.duapps.dxhome.ALARM_SERVICE_ACTION".equals(action)) {
            for (String s : (HashSet<String>) AlarmActionRegistry.actions) {
                context.sendBroadcast(new Intent(s));
                if (DebugConfig.DEBUG)
                    Log.v("Launcher.DXAlarmManager", "mAlarmReceiver send broadcast  action = " + s);
            }
        }

    }
}
