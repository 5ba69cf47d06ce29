/*
 * Drives the launcher's broadcast receiver while no Launcher activity is built. Theme broadcasts
 * go through sendBroadcast and are delivered by idling the main looper, while package removals
 * call LauncherReceiver.onReceive directly. Results are read back from static state:
 * ThemeManager's current theme package, ProcessMonitor's stored URL and EventTracker's counts.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.android.procmo.ProcessMonitor;
import com.baidu.launcher.i18n.theme.ThemeManager;
import com.baidu.util.ProcessIdProvider;
import com.duapps.dulauncher.receiver.LauncherReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LauncherServicesServer;
import unnamed.EventTracker;

/**
 * receiver.LauncherReceiver while the home screen isn't running: a theme app's apply broadcast, an
 * app's removal, the daily state report.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * host must equal this app's package for the theme to be applied; a broadcast for any other
     * host leaves the theme as it was.
     */
    private void send(String host, String theme) {
        Intent intent = new Intent("com.duapps.dxhome.APPLY_THEME");
        intent.putExtra("host_pkg", host);
        intent.putExtra("packageName", theme);
        context.sendBroadcast(intent);
        // Receivers run on the main looper, so idling it delivers the broadcast before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appliedThemeIsStoredForTheNextStart() {
        send(context.getPackageName(), "org.example.theme");
        assertEquals("org.example.theme", ThemeManager.getCurrentThemePackage());
    }

    @Test
    public void broadcastForAnotherHostChangesNothing() {
        send("org.example.otherlauncher", "org.example.theme");
        // With no theme applied, the current theme reads "default"; removing an applied theme
        // leads to the app's own package name instead.
        assertEquals("default", ThemeManager.getCurrentThemePackage());
    }

    private void removed(String pkg) {
        // the system's broadcast, as the platform hands it to the manifest receiver
        new LauncherReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
    }

    /**
     * Removing the theme in use goes back to the launcher's own; a removal also asks the server
     * whether the uninstall survey is on (it is), and its monitor then holds the survey's address
     * with the encrypted params, to open once the launcher itself is uninstalled.
     */
    @Test
    public void appRemovalRevertsItsThemeAndStartsTheUninstallSurvey() throws Exception {
        LauncherServicesServer server = LauncherServicesServer.start();
        try {
            send(context.getPackageName(), "org.example.theme");
            removed("org.example.theme");
            assertEquals("com.duapps.dulauncher", ThemeManager.getCurrentThemePackage());
            // The survey URL is stored under a process id derived from the package name; up to 250
            // rounds of 20 ms wait for the call to the stub server.
            String id = ProcessIdProvider.getId(context.getPackageName());
            for (int i = 0; i < 250 && ProcessMonitor.getUrl(id) == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Uri survey = Uri.parse(ProcessMonitor.getUrl(id));
            // Dropping the query checks host and path against the stub server, while the encrypted
            // params only need to be non-empty in _p.
            assertEquals(server.url() + "/launcher/unload/index", survey.buildUpon().clearQuery().toString());
            assertTrue(survey.getQueryParameter("_p").length() > 0);
        } finally {
            server.stop();
        }
    }

    /** An update of the theme in use (its removal says the package is being replaced) keeps the theme. */
    @Test
    public void themeUpdateKeepsTheTheme() {
        send(context.getPackageName(), "org.example.theme");
        // EXTRA_REPLACING set to true marks the removal as part of an update, so the theme must
        // survive it.
        new LauncherReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.theme"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        assertEquals("org.example.theme", ThemeManager.getCurrentThemePackage());
    }

    /** The state report sends the day's counted events with the launcher's state, once a day. */
    @Test
    public void stateIsReportedOncePerDay() {
        EventTracker events = EventTracker.getInstance(context);
        events.track("toolbox", "open", 1);
        // The first report of the day sends the tracked count and resets it to 0.
        context.sendBroadcast(new Intent("daldato.intent.action.ACTION_STATE_REPORT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sent and cleared", 0, events.count("toolbox", "open"));

        events.track("toolbox", "open", 1);
        // A second report on the same day is skipped, so the newly tracked event still counts 1.
        context.sendBroadcast(new Intent("daldato.intent.action.ACTION_STATE_REPORT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("kept until tomorrow's report", 1, events.count("toolbox", "open"));
    }
}
