package com.baidu.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.util.AppSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StatsServer;

// Its own sandbox (instrumentedPackages): the statistics singletons keep the files of their
// first use, which in a shared sandbox is another test's application.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.baidu.util.cache")
public class BehaviorStatsManagerTest {
    private StatsServer server;

    @Before
    public void setUp() throws Exception {
        server = StatsServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void send(int count) throws InterruptedException {
        BehaviorStatsManager manager = BehaviorStatsManager.getInstance();
        for (int i = 0; i < count; i++) {
            PvAlarmScheduler.sendEvent("220002", "page" + i);
            for (int t = 0; t < 200 && manager.uploading; t++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static int lines(File file) throws Exception {
        return Files.readAllLines(file.toPath()).size();
    }

    /**
     * Events count only after the privacy consent: ten are kept in the stat file, and at fifty
     * they all go to the stats server, after whose answer the file is cleared.
     */
    @Test
    public void eventsKeptAfterConsentUploadedThenCleared() throws Exception {
        File file = new File(StatConfig.userDataFile);
        AppSettings.getInstance().setAgreePrivacy(false);
        send(10);
        assertEquals(0, lines(file));

        AppSettings.getInstance().setAgreePrivacy(true);
        send(10);
        assertEquals(10, lines(file));
        assertTrue(server.paths.isEmpty());

        send(40);
        assertEquals(1, server.paths.size());
        assertTrue(server.paths.get(0).endsWith("/stat/act.do"));
        assertTrue(server.bodies.get(0).length > 0);
        assertEquals(0, file.length());
    }
}
