/*
 * Runs the intercept service against usage stats supplied by the test and checks which activities
 * it starts. setUp stores a PIN, clears the temporary unlock cache and inserts one apps-provider
 * row for the watched package, with show and lock both 0. The test makes the package look
 * foregrounded through the usage stats shadow and polls the application's started activities to
 * see whether the lock screen was launched. It then sends screen broadcasts to check how the high
 * and low relock modes treat a package that is unlocked for now.
 */
package com.evsavel.duprivacylock.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lock.LockScreenActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.TemporaryUnlockCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** Job 3: a locked app that comes to the front gets its lock screen; the relock modes hold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityInterceptServiceTest {
    /**
     * Package whose row setUp inserts; the lock screen intent must carry it as its packageName
     * extra.
     */
    private static final String APP = "com.example.diary";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LockSettings.setContext(app);
        DasManager.getInstance().init(app);
        LockSettings.setPassword("1478");
        // The cache comes from getInstance and is shared, so it is cleared to keep unlocks from
        // other tests out of this one.
        TemporaryUnlockCache.getInstance().clearAll();
        ContentValues locked = new ContentValues();
        locked.put("packageName", APP);
        locked.put("show", 0);
        locked.put("lock", 0);
        app.getContentResolver().insert(BasePreferences.getAppsProviderUri(app), locked);
    }

    /**
     * Adds a daily usage record whose last use is now, which is how the service is made to see the
     * package in front.
     */
    private void bringToFront(String packageName) {
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }

    /**
     * Checks the next started activity every 100 ms for up to 30 tries, about 3 s, and returns
     * null if nothing started. The service reacts some time after the usage record is added, so a
     * single check would not be enough.
     */
    private Intent waitForStart() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void lockedAppGetsItsLockScreenUnlessUnlockedForNow() throws Exception {
        LockSettings.setContext(app); // as the application starts, with a secret set
        // Setting the context while a secret is stored is expected to start the service, and its
        // intent is reused to build the service controller.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ActivityInterceptService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<ActivityInterceptService> service = Robolectric.buildService(ActivityInterceptService.class, start).create().startCommand(0, 1);
        try {
            bringToFront(APP);
            Intent lock = waitForStart();
            assertNotNull("the lock screen opens", lock);
            assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
            assertEquals(APP, lock.getStringExtra("packageName"));

            // After the package is marked unlocked, the 600 ms pause lets the service see the
            // change, and clearing the started list means only a new lock screen would count.
            // waitForStart then takes its full 3 s before returning null.
            TemporaryUnlockCache.getInstance().markUnlocked(APP);
            Thread.sleep(600);
            shadowOf(app).clearNextStartedActivities();
            assertNull("an unlocked app is let through", waitForStart());

            // High relock mode: screen off locks every app again.
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            // Idling the main looper delivers the broadcast before the cache is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(TemporaryUnlockCache.getInstance().isUnlocked(APP));

            // Low relock mode: screen on before the delay keeps the app unlocked.
            LockSettings.setUnlockModel("low");
            TemporaryUnlockCache.getInstance().markUnlocked(APP);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(TemporaryUnlockCache.getInstance().isUnlocked(APP));
        } finally {
            // Destroying the service in finally tears it down even when an assertion fails.
            service.destroy();
        }
    }
}
