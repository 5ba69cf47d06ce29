/*
 * Schedules and triggers the statistics uploads. start2 flushes cached page views, starts the
 * app-list upload thread and, when a week has passed, the full app upload. setUploadType stores
 * the upload type, which StatParams2 reads back as the pt parameter, and then queues a new report
 * on PvReporter's worker. scheduleAlarms registers daily repeating broadcasts at fixed hours. The
 * upload and event methods do nothing while StatConfig.enabled is false.
 */
package com.baidu.util.cache;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.launcher.i18n.receiver.PVAlarmReceiver;
import com.baidu.launcher.i18n.receiver.ThemeAlarmReceiver;
import com.baidu.util.AppSettings;
import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.LauncherApplication;

import java.util.Calendar;

public final class PvAlarmScheduler {

    /**
     * Hours of day for the daily alarms. Index i gets PendingIntent request code 1024 + i, so the
     * seven entries use 1024 to 1030, and only hour 9 goes to ThemeAlarmReceiver.
     */
    private final static int[] alarmHours = { 4, 8,9, 12, 14, 18, 22 };

    /**
     * -1 is the value stop() sets, and the value held until setUploadType is first called.
     */
    private int uploadType = -1;

    private static PvAlarmScheduler instance;

    public static PvAlarmScheduler getInstance() {
        if (instance == null) {
            instance = new PvAlarmScheduler();
        }
        return instance;
    }

    private PvAlarmScheduler() {}

    public final void start2() {
        if (StatConfig.enabled) {
            PvReporter.getInstance().flushPv();
            uploadAppList();
            uploadAllAppsIfDue();
        }
    }

    public final void stop() {
        // -1 is not 0, so stopping also records the 000000 event and queues a report.
        this.setUploadType(-1);
    }

    /**
     * 获取Pv/Event上传类型
     */
    public final int getUploadType() {
        return this.uploadType;
    }

    /**
     * 设置Pv/Event上传类型
     */
    public final void setUploadType(int type) {
        if (StatConfig.enabled) {
            this.uploadType = type;

            // Any type other than 0, including -1, records the 000000 event before the report is
            // queued.
            if (this.uploadType != 0) {
                // 组装数据，写入文件
                sendEvent("000000");
            }

            // Queued after uploadType is stored, so the params built later on the worker carry
            // this type as pt.
            PvReporter.getInstance().reportPv();
        }
    }

    public static void uploadAppList() {
        if (StatConfig.enabled) {
            BehaviorStatsManager statsManager = BehaviorStatsManager.getInstance();
            UploadBehaviorThread uploadBehaviorThread = new UploadBehaviorThread(statsManager);
            uploadBehaviorThread.start();
        }
    }

    public static void sendEvent(String key, String... value) {
        if (StatConfig.enabled) {
            BehaviorStatsManager.getInstance().recordEvent(key, value);
        }
    }

    /**
     * 上传所有app，一星期上传一次
     */
    public final void uploadAllAppsIfDue() {
        if (StatConfig.enabled) {
            BehaviorStatsManager statsManager = BehaviorStatsManager.getInstance();
            // Without privacy consent nothing is checked or uploaded.
            if (!AppSettings.getInstance().getAgreePrivacy()) {
                return;
            }

            boolean shouldUpload = false;
            long last_upload_all_app_date = PreferenceUtil.getLongWithDefault("last_upload_all_app_date", 0L);
            long interval = System.currentTimeMillis() - last_upload_all_app_date;
            // Seven days is 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int. A stored
            // 0 means no time was ever recorded, so the check passes at once.
            if (last_upload_all_app_date == 0 || interval >= 7 * 24 * 60 * 60 * 1000) {
                shouldUpload = true;
            } else {
                // A negative interval means the stored time lies ahead of the clock. Resetting it
                // to now starts a fresh seven-day wait; without the reset the wait would run until
                // that stored time plus a week.
                if (interval < 0) {
                    PreferenceUtil.putLong("last_upload_all_app_date", System.currentTimeMillis());
                }
            }

            if (shouldUpload) {
                BehaviorStatsManager.getInstance().uploadAppList();
            }
        }
    }

    /**
     * 每天4点、8点、9点、12点、14点、18点、22点触发一次，9点为主题广播
     */
    public static void scheduleAlarms() {
        AlarmManager alarmManager = (AlarmManager) LauncherApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);

        for (int i = 0; i < alarmHours.length; i++) {
            PendingIntent pendingIntent;
            if (alarmHours[i] == 9) {
                Intent it = new Intent(LauncherApplication.getAppContext(), ThemeAlarmReceiver.class);
                // Each index has its own request code, so each hour gets its own PendingIntent,
                // and FLAG_UPDATE_CURRENT reuses that PendingIntent on later calls.
                pendingIntent = PendingIntent.getBroadcast(LauncherApplication.getAppContext(), 1024 + i, it, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent it = new Intent(LauncherApplication.getAppContext(), PVAlarmReceiver.class);
                pendingIntent = PendingIntent.getBroadcast(LauncherApplication.getAppContext(), 1024 + i, it, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            try {
                // Clears any alarm already set with this PendingIntent before it is set again.
                alarmManager.cancel(pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int hour = alarmHours[i];
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            long time = c.getTimeInMillis();
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            // A time already past today moves to tomorrow. At 10:30, the 9 o'clock slot is set for
            // 09:00 the next day, while the 12 o'clock slot stays today.
            if (time <= currentTimeMillis) {
                time += AlarmManager.INTERVAL_DAY;
            }
            // RTC_WAKEUP fires at wall-clock time even if the device sleeps, then repeats every
            // INTERVAL_DAY.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
}
