package com.baidu.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.launcher.i18n.receiver.PVAlarmReceiver;
import com.baidu.launcher.i18n.service.DaemonService;
import com.baidu.util.AppSettings;
import com.baidu.util.PreferenceUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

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

    private static void waitFor(File file, int count) throws Exception {
        for (int i = 0; i < 200 && lines(file) != count; i++) {
            Thread.sleep(25);
        }
    }

    /** A page-view upload that succeeds drops the cached views it sent, not one kept meanwhile. */
    @Test
    public void pvUploadKeepsViewsCachedWhileItWasOnItsWay() throws Exception {
        File file = new File(StatConfig.pvDataFile);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager net = shadowOf(cm);
        NetworkInfo online = cm.getActiveNetworkInfo();
        net.setActiveNetworkInfo(null);
        PvReporter.getInstance().reportPv();
        PvReporter.getInstance().reportPv();
        waitFor(file, 2);
        net.setActiveNetworkInfo(online);
        PvReporter.getInstance().flushPv();
        for (int i = 0; i < 200 && server.paths.isEmpty(); i++) {
            Thread.sleep(25);
        }
        net.setActiveNetworkInfo(null);
        PvReporter.getInstance().reportPv();
        waitFor(file, 3);
        for (int i = 0; i < 200 && lines(file) == 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, lines(file));
    }

    private static void dailyAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, PVAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(DaemonService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
    }

    /** The daily alarm's run sends the list of installed apps once a week. */
    @Test
    public void dailyAlarmSendsTheAppListWeekly() throws Exception {
        AppSettings.getInstance().setAgreePrivacy(true);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName maps = new ComponentName("org.example.maps", "org.example.maps.Main");
        PackageInfo info = new PackageInfo();
        info.packageName = maps.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = maps.getPackageName();
        shadowOf(pm).installPackage(info);
        shadowOf(pm).addActivityIfNotPresent(maps);
        shadowOf(pm).addIntentFilterForActivity(maps,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        dailyAlarm();
        for (int i = 0; i < 200 && PreferenceUtil.getLongWithDefault("last_upload_all_app_date", 0L) == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long sent = PreferenceUtil.getLongWithDefault("last_upload_all_app_date", 0L);
        assertTrue("the server took the list", sent > 0);

        dailyAlarm();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not again within the week", sent, PreferenceUtil.getLongWithDefault("last_upload_all_app_date", 0L));
    }
}
