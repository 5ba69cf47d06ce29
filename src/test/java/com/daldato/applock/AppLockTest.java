/*
 * Checks that starting the app lock on a bare Application, with no lock service present, binds no
 * service, still gives a locked-package list and records a config pull time.
 */
package com.daldato.applock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daldato.applock.config.AppLockPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLockTest {

    /**
     * With no signed lock service installed nothing is bound, the app's own list stays in use,
     * and the first config pull stores its time.
     */
    @Test
    public void startWithoutServiceKeepsOwnLockingAndPulls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLock.start(app);
        // The pull finishes off the test thread, so this polls every 50 ms for up to about 5
        // seconds until the stored last-pull time leaves 0; if it never does, the assertion below
        // fails.
        for (int i = 0; i < 100 && AppLockPrefs.getInstance().getLastPullTime() == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(AppLockPrefs.getInstance().getLastPullTime() > 0);
        // The application shadow lists bound service connections; empty means start bound nothing.
        assertTrue(Shadows.shadowOf(app).getBoundServiceConnections().isEmpty());
        assertNotNull(AppLock.getInstance().getLockedPackages());
    }
}
