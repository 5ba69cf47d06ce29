package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.launcher.i18n.hideapps.HideAppsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Hiding an app: it is dragged from the home screen onto the hide target of the bar at the top. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreens.Wallpaper.class)
public class HideAppDropTargetTest {
    private ActivityController<Launcher> controller;

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    private static View labelled(ViewGroup page, String label) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View v = page.getChildAt(i);
            if (v.getTag() instanceof ItemInfo && label.equals(String.valueOf(((ItemInfo) v.getTag()).title))) {
                return v;
            }
        }
        return null;
    }

    /** Whether the drawer's pages list the app of cn. */
    private static boolean inDrawer(LauncherModel model, ComponentName cn) {
        ArrayList<Object> items = new ArrayList<Object>();
        for (int p = 0; p < model.getPageCount(); p++) {
            model.loadPage(items, p);
        }
        for (Object o : items) {
            if (o instanceof AppInfo && cn.equals(((AppInfo) o).getTargetComponent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appDroppedOnHideTargetLeavesHomeScreenAndDrawerAndIsStoredHidden() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName dialer = HomeScreens.install(context, "com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        HomeScreens.install(context, "com.android.camera2", "com.android.camera.CameraLauncher", "Camera");
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        HomeScreens.settle();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(1);
        View phone = labelled(page, "Phone");
        AppInfo info = (AppInfo) phone.getTag();
        assertTrue(inDrawer(launcher.getModel(), dialer));

        HomeScreens.touchMode(page);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, phone.getLeft() + 5, phone.getTop() + 5, 0));
        assertTrue(phone.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup targets = (ViewGroup) launcher.findViewById(R.id.drop_target_bar_ll);
        View hide = ((ViewGroup) targets.getChildAt(1)).getChildAt(0);
        assertTrue(hide instanceof HideAppDropTarget);
        Rect r = new Rect();
        launcher.getDragLayer().getViewRect(hide, r);
        launcher.getDragController().drop(r.centerX(), r.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        HomeScreens.settle();

        assertEquals(null, labelled(page, "Phone"));
        assertFalse(inDrawer(launcher.getModel(), dialer));
        assertTrue(HideAppsManager.getInstance().getHiddenItems().contains(info));
        Cursor c = context.getContentResolver().query(Uri.parse("content://com.duapps.dulauncher.settings/favorites"),
                new String[] {"container"}, "_id=?", new String[] {String.valueOf(info.id)}, null);
        assertTrue(c.moveToFirst());
        assertEquals(-500L, c.getLong(0));
        c.close();
    }
}
