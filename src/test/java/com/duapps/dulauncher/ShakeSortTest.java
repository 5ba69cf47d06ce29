/*
 * Checks that a strong accelerometer reading on the home screen brings up the shake-sort guide,
 * and that the guide's button files two social apps into one folder that survives a restart. The
 * apps are installed and written into the launcher database before the launcher starts, so they
 * load onto the first page. A stub app server runs while the sorting does its work. Sorting
 * finishes asynchronously, so the test polls the main looper until a folder appears, then rebuilds
 * the launcher to check that the folder was stored.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.folder.UserFolderIcon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import stubs.AppServer;

/** Shaking the phone on the home screen sorts its apps into folders by category. */
@RunWith(RobolectricTestRunner.class)
public class ShakeSortTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<Launcher> controller;

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /**
     * Installs a package with a launcher activity and writes a shortcut for it into the database
     * at the given cell column, so a launcher started afterwards shows it.
     */
    private void place(String pkg, String label, int cellX) {
        ComponentName cn = HomeScreens.install(context, pkg, pkg + ".Main", label);
        AppInfo app = new AppInfo();
        app.title = label;
        app.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn);
        LauncherModel.addItemToDatabase(context, app, -100L, 0, cellX, 0, false);
    }

    /**
     * Returns the first folder icon among page 0's children, or null when there is none yet; the
     * polling loop below relies on that null.
     */
    private UserFolderIcon folderOnFirstPage() {
        ViewGroup page = (ViewGroup) controller.get().getWorkspace().getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof UserFolderIcon) {
                return (UserFolderIcon) page.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void firstShakeShowsTheGuideWhoseButtonFilesTheAppsOfACategoryIntoItsFolder() throws Exception {
        HomeScreens.installDefaultApps(context);
        place("com.facebook.katana", "Facebook", 0);
        place("com.whatsapp", "WhatsApp", 2);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        AppServer server = AppServer.start();
        try {
            controller = Robolectric.buildActivity(Launcher.class).setup();
            HomeScreens.settle();
            // One event is enough: its x value is far beyond what gravity alone gives, and the
            // launcher takes it as a shake.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {30f, 5f, 9.8f}).build());
            Dialog guide = ShadowDialog.getLatestDialog();
            assertTrue(guide.isShowing());
            guide.findViewById(R.id.shake_sort_ok).performClick();
            assertFalse(guide.isShowing());
            // The first-shake flag is cleared once the guide's button is pressed; its default is
            // true, so a flag that was never set still counts as a first shake.
            assertFalse(PreferenceUtil.getBooleanWithDefault("launcher.first_shake_sorting_apps", true));
            // Waits up to 200 rounds of 25 ms, about 5 s, and idles the main looper each round so
            // that results posted from background work are applied.
            for (int i = 0; i < 200 && folderOnFirstPage() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopped in finally so that a failed wait doesn't leave the server running into the
            // next test.
            server.stop();
        }
        UserFolderIcon folder = folderOnFirstPage();
        assertEquals("Social", folder.getText().toString());
        assertEquals(2, ((UserFolderInfo) folder.getTag()).contents.size());
        controller.pause().stop().destroy();
        // A fresh launcher reloads from the database, so seeing the same folder name and the same
        // two contents again shows the sort was saved.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        assertEquals("Social", folderOnFirstPage().getText().toString());
        assertEquals(2, ((UserFolderInfo) folderOnFirstPage().getTag()).contents.size());
    }
}
