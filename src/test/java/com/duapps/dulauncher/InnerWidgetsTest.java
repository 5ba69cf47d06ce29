package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.dulauncher.innerwidget.DeskClockWidget;
import com.baidu.dulauncher.innerwidget.TaskKiller;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The launcher's own widgets stored in the home screen's layout show on their pages and work there. */
@RunWith(RobolectricTestRunner.class)
public class InnerWidgetsTest {
    private ActivityController<Launcher> controller;

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void storedClockAndBoostShowOnTheirPageTheClockOpensTheClockAppTheBoostFreesMemory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(context.getPackageManager()).installPackage(game);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = game.packageName;
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        ComponentName clock = HomeScreens.install(context, "com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
        // as the default layout stores them: the clock across the top of page 2, the boost below
        AppSettings.getLauncherProvider().addSpecialItem(2L, 0, 0, 4, 1, 4);
        AppSettings.getLauncherProvider().addSpecialItem(2L, 0, 2, 1, 1, 3);

        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        CellLayout page = (CellLayout) controller.get().getWorkspace().getChildAt(2);
        DeskClockWidget desk = (DeskClockWidget) page.getChildAtCell(0, 0);
        desk.findViewById(R.id.time).performClick();
        assertEquals(clock, shadowOf(controller.get()).getNextStartedActivity().getComponent());
        TaskKiller boost = (TaskKiller) page.getChildAtCell(0, 2);

        boost.findViewById(R.id.kill_btn).performClick();
        for (long end = SystemClock.uptimeMillis() + 10000; boost.isRunning() && SystemClock.uptimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }
}
