/*
 * Drives the launcher's drop-target bar under Robolectric. Each test installs Phone and Camera,
 * starts a Launcher, and long-presses an icon on the home screen or in the drawer. It drops the
 * icon at the centre of a target's view, then checks the page's views, the model's drawer pages,
 * HideAppsManager and the favorites rows of the launcher's provider. The fields launcher and page
 * are what labelled, dragOnto and inDrawer read. A test that restarts the activity must assign
 * both again before it uses those helpers.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.launcher.i18n.hideapps.HideAppsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The drop targets of the bar at the top: an app is dragged from the home screen onto one. */
@RunWith(RobolectricTestRunner.class)
public class DropTargetBarTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ComponentName dialer;
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private CellLayout page;

    @Before
    public void start() throws Exception {
        // The apps go into the package manager before the activity is built, so the launcher's
        // first load already finds them.
        dialer = HomeScreens.install(context, "com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        HomeScreens.install(context, "com.android.camera2", "com.android.camera.CameraLauncher", "Camera");
        // setup takes the activity through create, start and resume. settle then lets the loader
        // bind, since child 1 of the workspace may not exist or hold icons until it has.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        HomeScreens.settle();
        // Page 1 is where the tests expect the Phone icon; labelled and dragOnto search only this
        // page.
        page = (CellLayout) launcher.getWorkspace().getChildAt(1);
    }

    @After
    public void finish() {
        // Tears the activity down after each test; a test that restarted it destroys only its
        // newest controller here.
        controller.pause().stop().destroy();
    }

    /**
     * Scans only the page's direct children and returns the first whose item title matches. It
     * returns null when none does, which the hide test relies on. A null title compares as the
     * text null.
     */
    private View labelled(String label) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View v = page.getChildAt(i);
            if (v.getTag() instanceof ItemInfo && label.equals(String.valueOf(((ItemInfo) v.getTag()).title))) {
                return v;
            }
        }
        return null;
    }

    /** Long-presses the icon and drops it on the target that is the index-th of the bar. */
    private void dragOnto(View icon, int index) throws Exception {
        // The window is put in touch mode and given a down event 5 px inside the icon's top-left
        // before the long click that starts the drag.
        HomeScreens.touchMode(page);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.getLeft() + 5, icon.getTop() + 5, 0));
        assertTrue(icon.performLongClick());
        // Runs what the long click posted to the main looper, so the bar is laid out before its
        // targets are measured.
        shadowOf(Looper.getMainLooper()).idle();
        // The index selects a child of the bar's layout, and that child's first child is the view
        // aimed at. As the tests below show, index 0 opens app details and index 1 hides the app.
        // getViewRect gives the rectangle in drag-layer coordinates, the ones drop takes.
        ViewGroup targets = (ViewGroup) launcher.findViewById(R.id.drop_target_bar_ll);
        Rect r = new Rect();
        launcher.getDragLayer().getViewRect(((ViewGroup) targets.getChildAt(index)).getChildAt(0), r);
        launcher.getDragController().drop(r.centerX(), r.centerY());
        // Two seconds of main-looper time let animations and delayed callbacks finish; settle then
        // waits for the loader's background work.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        HomeScreens.settle();
    }

    /** Whether the drawer's pages list the app of cn. */
    private boolean inDrawer(ComponentName cn) {
        // loadPage appends each page's items to the same list, so after the loop it holds the
        // items of every drawer page.
        LauncherModel model = launcher.getModel();
        ArrayList<Object> items = new ArrayList<Object>();
        for (int p = 0; p < model.getPageCount(); p++) {
            model.loadPage(items, p);
        }
        for (Object o : items) {
            // Apps are matched by their target component, not by title.
            if (o instanceof AppInfo && cn.equals(((AppInfo) o).getTargetComponent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appDroppedOnHideTargetLeavesHomeScreenAndDrawerAndIsStoredHidden() throws Exception {
        // The AppInfo is kept before the drag, because the icon view leaves the page.
        View phone = labelled("Phone");
        AppInfo info = (AppInfo) phone.getTag();
        assertTrue(inDrawer(dialer));

        // Index 1 of the bar is the hide target.
        dragOnto(phone, 1);

        assertEquals(null, labelled("Phone"));
        assertFalse(inDrawer(dialer));
        assertTrue(HideAppsManager.getInstance().getHiddenItems().contains(info));
        // The favorites row keeps its id and only its container changes: -500 while hidden,
        // against -100 once the app is back on a page.
        Cursor c = context.getContentResolver().query(Uri.parse("content://com.duapps.dulauncher.settings/favorites"),
                new String[] {"container"}, "_id=?", new String[] {String.valueOf(info.id)}, null);
        assertTrue(c.moveToFirst());
        assertEquals(-500L, c.getLong(0));
        c.close();
    }

    @Test
    public void appHiddenBeforeARestartComesBackOnTheHomeScreenAndInTheDrawerWhenShownAgain() throws Exception {
        dragOnto(labelled("Phone"), 1);
        controller.pause().stop().destroy();
        // as in a new process: the hidden-apps store is empty, and the panel reads it from the database
        HideAppsManager.getInstance().clearAll();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        HomeScreens.settle();
        // loadAndShow fills the emptied store again from the database, and its one hidden item,
        // Phone, is what next() takes.
        HideAppsManager.getInstance().loadAndShow(launcher.getDragLayer(), launcher.getDragController(), false);
        AppInfo hidden = HideAppsManager.getInstance().getHiddenItems().iterator().next();
        // The restarted drawer still leaves Phone out, so the hiding was read from storage and not
        // from memory.
        assertFalse(inDrawer(dialer));

        // shown again through the panel's restore (DropEndListener's call)
        HideAppDropTarget.applyHideAppResult(false, hidden);
        HomeScreens.settle();

        // The restored icon goes to the screen recorded in its info, so page is reassigned from
        // hidden.screen before labelled searches it.
        page = (CellLayout) launcher.getWorkspace().getChildAt(hidden.screen);
        // assertSame shows that the page's view carries the very AppInfo instance the panel held.
        assertSame(hidden, labelled("Phone").getTag());
        assertTrue(inDrawer(dialer));
        Cursor c = context.getContentResolver().query(Uri.parse("content://com.duapps.dulauncher.settings/favorites"),
                new String[] {"container"}, "_id=?", new String[] {String.valueOf(hidden.id)}, null);
        assertTrue(c.moveToFirst());
        // -100 is the container an icon on a workspace page carries, as the folder tests also
        // store.
        assertEquals(-100L, c.getLong(0));
        c.close();
    }

    @Test
    public void appDroppedOnTheDrawersTrashOpensItsDetailsForTheUninstall() throws Exception {
        // This broadcast brings up the app drawer, whose view the next lines search; settle lets
        // it bind.
        context.sendBroadcast(new Intent("daldato.intent.action.shortcut.appdrawer").addCategory("category_dxshortcut"));
        HomeScreens.settle();
        // HomeScreens.app searches the whole tree, since drawer icons sit nested below
        // all_apps_view rather than as its direct children.
        assertTrue(HomeScreens.app(launcher.findViewById(R.id.all_apps_view), "Camera").performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Rect r = new Rect();
        // The drop point is the centre of the drawer's delete zone, in drag-layer coordinates.
        launcher.getDragLayer().getViewRect(launcher.findViewById(R.id.drawer_delete_zone), r);
        launcher.getDragController().drop(r.centerX(), r.centerY());
        HomeScreens.settle();

        // An uninstall shows up as the app-details settings screen for the package, read from
        // Robolectric's record of started activities.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.android.camera2", started.getDataString());
    }

    @Test
    public void appDroppedOnInfoTargetOpensItsDetailsAndStays() throws Exception {
        View phone = labelled("Phone");

        // Index 0 of the bar is the info target.
        dragOnto(phone, 0);

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.android.dialer", started.getDataString());
        // The very same view is still on the page, so the icon was neither removed nor rebound.
        assertSame(phone, labelled("Phone"));
    }
}
