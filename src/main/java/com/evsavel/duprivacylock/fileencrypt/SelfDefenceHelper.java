/*
 * Sets or cancels a repeating alarm that starts ActivityInterceptService, depending on the
 * self-defence preference at the moment of the call. A change to the preference takes effect only
 * when this is called again.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.intercept.ActivityInterceptService;

/**
 * Self defence of the lock service: while it is enabled, an alarm starts the intercept service
 * again every five minutes, so a killed service comes back.
 */
public final class SelfDefenceHelper {
    private static final long INTERVAL = 5 * 60 * 1000L;

    private SelfDefenceHelper() {
    }

    public static void startInterceptService(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code and intent match the same PendingIntent on every call, so
        // FLAG_UPDATE_CURRENT reuses it and cancel removes the alarm set earlier.
        PendingIntent restart = PendingIntent.getService(context, 0,
                new Intent(context, ActivityInterceptService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (BasePreferences.isSelfDefenceEnabled(context)) {
            // ELAPSED_REALTIME does not wake the device; the first alarm comes one interval from
            // now, and inexact timing lets the system batch it with others.
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, restart);
        } else {
            alarms.cancel(restart);
        }
    }
}
