/*
 * Checks how a running Launcher reacts when packages are removed, changed or replaced: the shadow
 * package manager is edited first, and then the matching system broadcast is sent. shown renders
 * the home screen's titles and the sorted drawer list as one line, and dock lists the dock's icons
 * with their cells, so each test compares a single expected string. The @After teardown uses the
 * controller field, which every test assigns.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Packages removed or updated while the home screen runs (the model hears the system's broadcasts). */
@RunWith(RobolectricTestRunner.class)
public class PackageChangesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<Launcher> controller;

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /** The titles of the home screen's items and of the drawer's apps. */
    private static String shown(Launcher launcher) {
        // Every title is followed by ", " and the drawer part starts after "| "; the drawer names
        // are sorted, so their order does not depend on the model's order.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
            ViewGroup page = (ViewGroup) launcher.getWorkspace().getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View v = page.getChildAt(j);
                if (v.getTag() instanceof ItemInfo) {
                    sb.append(((ItemInfo) v.getTag()).title).append(", ");
                }
            }
        }
        sb.append("| ");
        java.util.List<String> apps = new java.util.ArrayList<String>();
        for (AppInfo app : launcher.getModel().getAllAppsListInstance().data) {
            apps.add(String.valueOf(app.title));
        }
        java.util.Collections.sort(apps);
        return sb.append(apps).toString();
    }

    @Test
    public void aRemovedPackageLeavesAndAnUpdatedOneShowsItsNewName() throws Exception {
        HomeScreens.installPlainApps(context);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        Launcher launcher = controller.get();
        // The starting state: Camera and Phone on the home page and five apps in the drawer.
        assertEquals("Camera, Phone, | [App Lock, Camera, DU Launcher, Notes, Phone]", shown(launcher));
        // Both the activity and the package are removed, so the shadow package manager returns
        // neither for the dialer.
        shadowOf(context.getPackageManager()).removeActivity(
                new android.content.ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"));
        shadowOf(context.getPackageManager()).removePackage("com.android.dialer");
        // Pausing first delivers the broadcasts while the home screen is in the background, the
        // case that the reload on resume covers.
        controller.pause();
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.android.dialer")));
        // Reinstalling camera2's launcher activity under a new label and sending PACKAGE_CHANGED
        // models an update that renames the app.
        HomeScreens.install(context, "com.android.camera2", "com.android.camera.CameraLauncher", "Photo camera");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.android.camera2")));
        HomeScreens.settle();
        // The uninstall happens in another screen; the home screen reloads when the user comes back.
        controller.resume();
        HomeScreens.settle();
        assertEquals("Photo camera, | [App Lock, DU Launcher, Notes, Photo camera]", shown(launcher));
    }

    /** Phone answers dialling and Camera takes pictures, so the first start puts them in the dock. */
    private Launcher startWithPhoneAndCameraInTheDock() throws InterruptedException {
        HomeScreens.installDefaultApps(context);
        // CATEGORY_DEFAULT is added because implicit activity resolution only matches filters that
        // carry it.
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"), dial);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.android.camera2", "com.android.camera.CameraLauncher"), capture);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        return controller.get();
    }

    /** The dock's icons as title@cell, in the order they were put there. */
    private static String dock(Launcher launcher) {
        // The CellLayout's child order is the order the icons were added, and cellX comes from
        // each child's layout params.
        ViewGroup dock = Launcher.getDockbar(launcher).getCellLayout();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dock.getChildCount(); i++) {
            // Every dock child must be a TextView, or the cast throws ClassCastException.
            sb.append(((android.widget.TextView) dock.getChildAt(i)).getText()).append('@')
                    .append(((CellLayout.LayoutParams) dock.getChildAt(i).getLayoutParams()).cellX).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void theDockHoldsEachIconOnceAfterTheReloadOnResume() throws Exception {
        Launcher launcher = startWithPhoneAndCameraInTheDock();
        // Removing Notes while paused triggers the reload on resume, after which the dock must not
        // hold Phone or Camera twice.
        controller.pause();
        shadowOf(context.getPackageManager()).removeActivity(new ComponentName("org.example.notes", "org.example.notes.Main"));
        shadowOf(context.getPackageManager()).removePackage("org.example.notes");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.notes")));
        HomeScreens.settle();
        controller.resume();
        HomeScreens.settle();
        assertEquals("Phone@0 Camera@2", dock(launcher));
    }

    @Test
    public void anUpdatedAppStaysInTheDockWithItsNewNameUnlessItsActivityIsGone() throws Exception {
        Launcher launcher = startWithPhoneAndCameraInTheDock();
        // The dialer's same activity is reinstalled with the label Dialer, so its component stays
        // and the dock icon takes the new name.
        HomeScreens.install(context, "com.android.dialer", "com.android.dialer.DialtactsActivity", "Dialer");
        shadowOf(context.getPackageManager()).removeActivity(
                new ComponentName("com.android.camera2", "com.android.camera.CameraLauncher"));
        HomeScreens.install(context, "com.android.camera2", "com.android.camera.Camera", "Camera");
        // EXTRA_REPLACING marks both broadcasts as updates rather than fresh installs.
        for (String pkg : new String[] {"com.android.dialer", "com.android.camera2"}) {
            context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                    .putExtra(Intent.EXTRA_REPLACING, true));
        }
        HomeScreens.settle();
        // Only the renamed dialer remains, at cell 0, because camera's dock icon pointed to a
        // component that is gone.
        assertEquals("Dialer@0", dock(launcher));
    }
}
