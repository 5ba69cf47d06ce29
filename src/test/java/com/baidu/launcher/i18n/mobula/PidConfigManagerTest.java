/*
 * Checks PidConfigManager against the stub ad-config server. A lookup is answered at once from the
 * built-in slots, and the fetched configuration then replaces them and is cached. The request and
 * show counters kept by AdViewHolder decide whether a slot may show. A fresh server is started
 * before the test and stopped after it, whether it passes or fails.
 */
package com.baidu.launcher.i18n.mobula;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.duapps.dulauncher.LauncherApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.LauncherServicesServer;

@RunWith(RobolectricTestRunner.class)
public class PidConfigManagerTest {
    /**
     * One server per test, created in setUp and stopped in tearDown.
     */
    private LauncherServicesServer server;

    @Before
    public void setUp() throws Exception {
        server = LauncherServicesServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The first lookup answers from the built-in slots and asks the ad-config server; its answer
     * then replaces them, is kept in pidconfigs.cache, and decides when a slot may show: slot 1004
     * skips two requests, slot 1002 shows three times a day.
     */
    @Test
    public void configIsFetchedCachedAndApplied() throws Exception {
        PidConfigManager manager = PidConfigManager.getInstance();
        // This lookup also starts the fetch that later writes the cache file.
        assertNotNull(manager.getPidConfig("1005"));
        File cache = new File(LauncherApplication.getAppContext().getFilesDir(), "pidconfigs.cache");
        // Waits up to 250 rounds of 20 ms, about five seconds, for the cache file, idling the
        // looper each round so posted results are applied.
        for (int i = 0; i < 250 && !cache.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cache.exists());
        assertNull("slots the server no longer sends are gone", manager.getPidConfig("1005"));

        PidConfig foot = manager.getPidConfig("1004");
        AdViewHolder.incrementRequestTimes("1004");
        AdViewHolder.incrementRequestTimes("1004");
        // With two requests counted, slot 1004 may not show yet; the third request flips it.
        assertFalse(foot.isAdShow());
        AdViewHolder.incrementRequestTimes("1004");
        assertTrue(foot.isAdShow());

        PidConfig template = manager.getPidConfig("1002");
        AdViewHolder.incrementRequestTimes("1002");
        // After one request, slot 1002 shows on each of three checks, each followed by a counted
        // show; the fourth check is refused.
        for (int i = 0; i < 3; i++) {
            assertTrue(template.isAdShow());
            AdViewHolder.incrementShowTimes("1002");
        }
        assertFalse("the day's shows are used up", template.isAdShow());
    }
}
