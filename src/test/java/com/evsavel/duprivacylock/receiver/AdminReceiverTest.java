/*
 * Drives the admin receiver directly with the system's enable and disable broadcasts and checks
 * that BasePreferences.isDeviceAdmin follows each one; @Config swaps in a plain Application, so
 * none of the app's own start-up runs.
 */
package com.evsavel.duprivacylock.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.Intent;

import com.evsavel.duprivacylock.base.BasePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 8: the device admin receiver keeps the admin flag that the settings show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdminReceiverTest {
    @Test
    public void adminFlagFollowsTheSystem() {
        Application app = RuntimeEnvironment.getApplication();
        new AdminReceiver().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        assertTrue(BasePreferences.isDeviceAdmin(app));
        // Disabling right after enabling shows that the flag is cleared, not merely false by
        // default.
        new AdminReceiver().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        assertFalse(BasePreferences.isDeviceAdmin(app));
    }
}
