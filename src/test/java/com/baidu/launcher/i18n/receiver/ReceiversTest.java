/*
 * Drives the app's broadcast receivers through Robolectric against a local stub services server. A
 * connectivity change must lead, after background work, to the new-theme notification, and the
 * page-view alarm action must start a service with that same action. The default time zone is
 * shifted for the theme part and always restored in the finally block before the alarm part runs.
 */
package com.baidu.launcher.i18n.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.NewThemeNotice;

import com.baidu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

import stubs.LauncherServicesServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * A new connection starts the daily theme check (from 9 o'clock on), and a theme the launcher
     * has not seen posts the new-theme notice; the alarms start their service actions.
     */
    @Test
    public void connectionChecksThemesAndAlarmsStartServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherServicesServer server = LauncherServicesServer.start();
        TimeZone zone = TimeZone.getDefault();
        try {
            // Picks an offset that makes local time noon whatever the real UTC hour, so the
            // from-9-o'clock gate always passes. For example, at 20:00 UTC the offset is 12 - 20 =
            // -8, giving "GMT-8" and local 12:00; at 00:00 UTC it gives "GMT+12". The offset
            // always stays between -11 and +12.
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
            // Seeds the last seen theme id; the notice is expected only because the server's theme
            // id is not this one.
            PreferenceUtil.putString("theme_last_id", "t0");
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Waits up to 250 rounds of 20 ms, about five seconds, and stops as soon as the notice
            // exists. The sleep lets the background check reach the server, and idling the main
            // looper runs whatever it posted back.
            for (int i = 0; i < 250 && shadowOf(notices).getNotification(NewThemeNotice.NOTICE_ID) == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(shadowOf(notices).getNotification(NewThemeNotice.NOTICE_ID));
        } finally {
            // Restores the zone first, so a failed assertion can't leave later tests on the
            // shifted clock.
            TimeZone.setDefault(zone);
            server.stop();
        }

        // Sent after the server stops, so this part needs no network; idling delivers the
        // broadcast, and the shadow application records the receiver's startService.
        app.sendBroadcast(new Intent("service.action.uploadpv"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("service.action.uploadpv", shadowOf(app).getNextStartedService().getAction());
    }
}
