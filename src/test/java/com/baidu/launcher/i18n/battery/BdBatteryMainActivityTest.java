/*
 * Drives the battery screen under Robolectric with a faked environment. One extra package is
 * installed, and it and the launcher's own package are reported as cached processes. The battery
 * tracker gets a discharging broadcast before the activity starts. The test clicks the optimise
 * control, idles the main looper so the closing runs, then advances 600 ms of fake time until the
 * result text appears. It then clicks the saver button and checks the intent it started. The
 * activity is torn down through pause, stop and destroy.
 */
package com.baidu.launcher.i18n.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/** The battery screen: the optimise button closes background apps and tells how many. */
@RunWith(RobolectricTestRunner.class)
public class BdBatteryMainActivityTest {
    /**
     * Builds a running-process entry at cached importance, so the shadow activity manager lists it
     * as a background process and not a foreground one.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = name;
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return process;
    }

    @Test
    public void optimiseClosesBackgroundAppsThenShowsTheCountAndTheSaverButtonOffersTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // Installs the game so the package manager knows it alongside the launcher's own package.
        shadowOf(app.getPackageManager()).installPackage(game);
        ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        // Two processes run, the game and the launcher itself; only the game is expected to close,
        // which gives the count of 1 and the text 1 of 2 below.
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.game"), process(app.getPackageName())));
        // not charging: while charging the optimisation closes nothing
        BatteryTracker.getInstance(app).getReceiver().onReceive(app,
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 3).putExtra("level", 50));

        ActivityController<BdBatteryMainActivity> screen = Robolectric.buildActivity(BdBatteryMainActivity.class).setup();
        TextView optimise = (TextView) screen.get().findViewById(R.id.battery_optimize_progress);
        optimise.performClick();
        // Runs the work posted on the main looper, so the closing and the count update finish
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records the package last passed to killBackgroundProcesses, so this shows
        // which app was closed.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // Right after the closing, the count appears on the optimise control itself.
        assertEquals("1", optimise.getText().toString());
        // The result line comes only after a delay; 600 ms of fake time is enough for it, and the
        // control is enabled again by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("1 of 2 running apps closed",
                ((TextView) screen.get().findViewById(R.id.battery_optimize_result)).getText().toString());
        assertTrue(optimise.isEnabled());

        screen.get().findViewById(R.id.battery_optimize_button).performClick();
        // The saver button starts an activity whose data string carries this package id in its
        // query.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("id=com.daldato.dxbs"));
        screen.pause().stop().destroy();
    }
}
