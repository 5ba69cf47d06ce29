/*
 * Drives the running home screen end to end under Robolectric. A @Before installs plain apps,
 * start builds and settles the Launcher, and @After destroys the last controller built, so a test
 * that restarts must destroy the earlier activity itself. Helpers find icons by the title of their
 * ItemInfo tag, pick an icon up with a long press, and drop it on a cell by turning cell
 * coordinates into drag-layer coordinates. Restarts show that moves and removals were stored and
 * loaded again.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs of the home screen: start, tap an icon, move an icon and find it there again, a package
 * added while the home screen runs, the drawer opened by the apps shortcut, removal by the delete zone,
 * a move to the next page at the screen's edge, a drop on the top row.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The Phone component returned by installPlainApps, which is compared with what a tap starts.
     */
    private ComponentName phone;
    private ActivityController<Launcher> controller;

    @Before
    public void installApps() {
        phone = HomeScreens.installPlainApps(context);
    }

    /**
     * Each call replaces controller, so a test that calls it twice must destroy the first activity
     * in between.
     */
    private Launcher start() throws InterruptedException {
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        return controller.get();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /**
     * Scans the direct children of each page and compares the title of an ItemInfo tag, skipping
     * views without one; null means no page holds the label, which the removal tests rely on.
     */
    private static View find(Workspace workspace, String label) {
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) workspace.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View v = page.getChildAt(j);
                if (v.getTag() instanceof ItemInfo && label.equals(String.valueOf(((ItemInfo) v.getTag()).title))) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void startShowsPagesDefaultAppsDockIndicatorAndDrawer() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        // Three pages, with the middle page (index 1) shown first and holding the default apps
        // Camera and Phone.
        assertEquals(3, workspace.getChildCount());
        assertEquals(1, workspace.getCurrentScreen());
        assertEquals("Camera, Phone", HomeScreens.labels((ViewGroup) workspace.getChildAt(1)));
        // The first view with id layout is taken as the dock's grid, which must have five columns.
        assertEquals(5, ((CellLayout) launcher.findViewById(R.id.layout)).getCountX());
        assertEquals(3, ((ViewGroup) launcher.findViewById(R.id.indicator_home)).getChildCount());
        assertEquals(5, launcher.getModel().getAllAppsListInstance().data.size());
    }

    @Test
    public void tappingAnIconStartsItsApp() throws Exception {
        Launcher launcher = start();
        find(launcher.getWorkspace(), "Phone").performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(phone, started.getComponent());
    }

    /** A finger long-presses icon on page: the drag starts and the delete zone shows. */
    private static void pickUp(CellLayout page, View icon) throws Exception {
        HomeScreens.touchMode(page);
        // ACTION_DOWN 5 px inside the icon's top-left corner gives the page a touch point on the
        // icon before the long click starts the drag.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.getLeft() + 5, icon.getTop() + 5, 0));
        // performLongClick returns true only if a listener consumed the press, so this fails when
        // the icon does not start a drag.
        assertTrue(icon.performLongClick());
        HomeScreens.settle();
    }

    /** The finger is lifted over cell (x, y) of page. */
    private static void dropOnCell(Launcher launcher, CellLayout page, int x, int y) throws InterruptedException {
        // drop takes drag-layer coordinates: the cell's offset in the page, plus the workspace's
        // window position minus the drag layer's, plus 5 px; with the workspace at (0,120), the
        // layer at (0,100) and the cell at (200,300), the drop lands at (205,325).
        int[] px = new int[2];
        page.cellToPixel(x, y, px);
        int[] at = new int[2];
        launcher.getWorkspace().getLocationInWindow(at);
        int[] layer = new int[2];
        launcher.getDragLayer().getLocationInWindow(layer);
        launcher.getDragController().drop(at[0] - layer[0] + px[0] + 5, at[1] - layer[1] + px[1] + 5);
        HomeScreens.settle();
    }

    @Test
    public void draggedIconMovesAndIsThereAfterARestart() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = (CellLayout) workspace.getChildAt(1);
        View phoneIcon = find(workspace, "Phone");
        ItemInfo info = (ItemInfo) phoneIcon.getTag();
        // The second column from the right in row 1 is checked empty first, so the drop cannot
        // collide with another item.
        int[] target = {page.getCountX() - 2, 1};
        assertTrue(page.getChildAtCell(target[0], target[1]) == null);
        pickUp(page, phoneIcon);
        dropOnCell(launcher, page, target[0], target[1]);
        // The in-memory ItemInfo changes at once; the restart below shows the move was also
        // stored.
        assertEquals(target[0], info.cellX);
        controller.pause().stop().destroy();
        Launcher again = start();
        ItemInfo restored = (ItemInfo) find(again.getWorkspace(), "Phone").getTag();
        assertEquals(target[0], restored.cellX);
        assertEquals(target[1], restored.cellY);
        // getChildAt returns null past the last page, so this checks that the stored screen still
        // names a page.
        assertNotNull(again.getWorkspace().getChildAt(restored.screen));
    }

    @Test
    public void anIconHeldAtTheRightEdgeMovesToTheNextPage() throws Exception {
        Launcher launcher = start();
        View phoneIcon = find(launcher.getWorkspace(), "Phone");
        pickUp((CellLayout) launcher.getWorkspace().getChildAt(1), phoneIcon);
        DragLayer layer = launcher.getDragLayer();
        // The finger stays 2 px from the drag layer's right edge, halfway down; three seconds of
        // looper time let the workspace scroll to the next page.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, layer.getWidth() - 2, layer.getHeight() / 2, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        dropOnCell(launcher, (CellLayout) launcher.getWorkspace().getChildAt(2), 2, 1);
        assertEquals(2, ((ItemInfo) phoneIcon.getTag()).screen);
        controller.pause().stop().destroy();
        // The screen index must also read 2 after a restart, which shows the move to the new page
        // was stored.
        assertEquals(2, ((ItemInfo) find(start().getWorkspace(), "Phone").getTag()).screen);
    }

    @Test
    public void anIconDroppedOnTheTopRowLandsThere() throws Exception {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(1);
        View phoneIcon = find(launcher.getWorkspace(), "Phone");
        pickUp(page, phoneIcon);
        dropOnCell(launcher, page, 2, 0);
        assertEquals(phoneIcon, page.getChildAtCell(2, 0));
    }

    @Test
    public void anInstalledPackageReachesTheDrawer() throws Exception {
        Launcher launcher = start();
        HomeScreens.install(context, "org.example.maps", "org.example.maps.Main", "Maps");
        // The package manager already has the app, but the running model learns of it only through
        // the package-added broadcast.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:org.example.maps")));
        HomeScreens.settle();
        boolean listed = false;
        for (AppInfo app : launcher.getModel().getAllAppsListInstance().data) {
            listed |= "Maps".equals(String.valueOf(app.title));
        }
        assertTrue(listed);
    }

    /**
     * Collects, depth first, the text of every TextView that isShown, which also requires all of
     * its ancestors to be visible.
     */
    private static void texts(View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView && v.isShown()) {
            out.add(String.valueOf(((android.widget.TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theAppsShortcutOpensTheDrawerWithEveryApp() throws Exception {
        Launcher launcher = start();
        context.sendBroadcast(new Intent("daldato.intent.action.shortcut.appdrawer").addCategory("category_dxshortcut"));
        HomeScreens.settle();
        assertTrue(launcher.isAllAppsVisible());
        java.util.List<String> shown = new java.util.ArrayList<String>();
        texts(launcher.findViewById(R.id.all_apps_view), shown);
        // containsAll lets other texts be visible as well, and the collected list is printed if
        // the check fails.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Camera", "DU Launcher", "Notes", "Phone")));
    }

    @Test
    public void anIconDroppedOnTheDeleteZoneLeavesTheHomeScreen() throws Exception {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(1);
        pickUp(page, find(launcher.getWorkspace(), "Phone"));
        // The delete zone shows across the top of the screen while an icon is dragged.
        launcher.getDragController().drop(launcher.getDragLayer().getWidth() / 2, 5);
        HomeScreens.settle();
        // A null from find means no page child still carries Phone's tag; the restart then shows
        // the item is gone from storage too.
        assertEquals(null, find(launcher.getWorkspace(), "Phone"));
        controller.pause().stop().destroy();
        assertEquals(null, find(start().getWorkspace(), "Phone"));
    }
}
