/*
 * Gives alarm-driven jobs a place to run: creating the service schedules the alarms, and each
 * start command is routed by its action to either the pv upload or the theme update check.
 */
package com.baidu.launcher.i18n.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.launcher.i18n.wallpaper.ThemeChecker;
import com.baidu.util.cache.PvAlarmScheduler;

/**
 * The launcher's background service: started once at startup, it sets the daily alarms; the alarm
 * receivers start it again with the pv upload or theme update action.
 */
public class DaemonService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PvAlarmScheduler.scheduleAlarms();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, so the action falls back to null and neither
        // branch runs.
        String action = intent == null ? null : intent.getAction();
        if ("service.action.uploadpv".equals(action)) {
            PvAlarmScheduler.getInstance().start2();
        } else if ("service.action.theme_update".equals(action)) {
            ThemeChecker.checkThemeUpdate();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
