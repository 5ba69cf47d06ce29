/*
 * Tests SystemLockDeal in four cases. A locked Wi-Fi switch is put back and a lock screen shown
 * until the password 1478 is given. The right PIN on the overlay lock returns a result without
 * opening a home screen. The package installer is locked, and a ringing call shows the lock over
 * the call screen. setUp prepares lock settings, DasManager and the password, then gives each test
 * a fresh SystemLockDeal bound to this test's application. Foreground apps are reported through
 * onPackageChanged, and lock screens are read as the next activity the application recorded as
 * started.
 */
package com.evsavel.duprivacylock.callguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lock.DefaultWallpaperLockActivity;
import com.evsavel.duprivacylock.lock.DefaultWallpaperOverlayActivity;
import com.evsavel.duprivacylock.lock.LockScreenActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.TemporaryUnlockCache;
import com.evsavel.duprivacylock.lock.WallpaperLockActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 7: locked system switches are put back until the password is given; installs and incoming
 * calls are locked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemLockDealTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt in setUp for every test.
     */
    private SystemLockDeal deal;

    @Before
    public void setUp() throws Exception {
        LockSettings.setContext(app);
        DasManager.getInstance().init(app);
        LockSettings.setPassword("1478");
        // Clears the temporary unlock cache so no earlier unlock carries into this test.
        TemporaryUnlockCache.getInstance().clearAll();
        // The deal is one per process; each test starts from a new one on this test's application.
        Field instance = SystemLockDeal.class.getDeclaredField("instance");
        // setAccessible lets the test write the static field whatever its access; getInstance then
        // builds a new deal.
        instance.setAccessible(true);
        instance.set(null, null);
        deal = SystemLockDeal.getInstance(app);
    }

    /**
     * Reports the same foreground package five times in a row, as repeated polls of the front app
     * would.
     */
    private void poll(String front) {
        for (int i = 0; i < 5; i++) {
            deal.onPackageChanged(front);
        }
    }

    /**
     * Checks the condition every 100 ms for up to 50 rounds, about 5 seconds, and returns quietly
     * on timeout. The assertion after each call reports a failure.
     */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void lockedWifiChangeIsRevertedAndReappliedAfterUnlock() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts on, so the switch-off below is the change the lock must undo.
        wifi.setWifiEnabled(true);
        deal.setWifiLockEnabled(true);

        // Wi-Fi is turned off while Settings is in front.
        wifi.setWifiEnabled(false);
        poll("com.android.settings");
        // The put-back runs in the background, and wifiSwitching clears when it is done.
        waitUntil(() -> !deal.wifiSwitching);
        assertTrue("the change is put back", wifi.isWifiEnabled());
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertNotNull(lock);
        assertEquals(DefaultWallpaperLockActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("from_system_switch_lock", false));

        // A good unlock (true) makes the held change, which turns Wi-Fi off.
        deal.applyUnlockAsync(true);
        waitUntil(() -> !wifi.isWifiEnabled());
        assertFalse("after a good unlock the change is made", wifi.isWifiEnabled());
    }

    @Test
    public void rightPinOnTheSwitchLockReturnsWithoutGoingHome() throws Exception {
        // With lock type 1, the switch lock opens as DefaultWallpaperOverlayActivity instead of
        // DefaultWallpaperLockActivity.
        BasePreferences.setLockType(app, 1);
        deal.setWifiLockEnabled(true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        poll("com.android.settings");
        waitUntil(() -> !deal.wifiSwitching);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultWallpaperOverlayActivity.class.getName(), lock.getComponent().getClassName());
        DefaultWallpaperOverlayActivity screen = Robolectric.buildActivity(DefaultWallpaperOverlayActivity.class, lock).setup().get();
        // The keys spell 1478, the password set in setUp.
        int[] keys = {R.id.pin_key_1, R.id.pin_key_4, R.id.pin_key_7, R.id.pin_key_8};
        for (int key : keys) {
            screen.findViewById(key).performClick();
        }
        // the PIN is checked off the main thread
        waitUntil(() -> {
            // Runs posted main-looper work in each round so the result of the background check is
            // delivered.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return shadowOf(screen).getResultCode() == Activity.RESULT_OK;
        });
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Nothing was started, so the screen simply returns to its caller.
        assertNull("no home screen", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void packageInstallerIsLocked() {
        deal.setInstallLockEnabled(true);
        // Called once rather than through poll: a single report of the installer in front is
        // enough to start the lock.
        deal.onPackageChanged("com.android.packageinstaller");
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.android.packageinstaller", lock.getStringExtra("packageName"));
    }

    @Test
    public void incomingCallShowsTheLockOverTheCallScreen() {
        LockPreferences.getInstance(app).setIncomingCallLock(true);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing state is set on the shadow telephony service before the handler reads it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // What the lock service's receiver does with a phone state broadcast.
        PhoneStateHandler.handleCallState(app);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperLockActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("from_incoming_call_lock", false));
    }
}
