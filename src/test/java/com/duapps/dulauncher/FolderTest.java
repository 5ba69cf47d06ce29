/*
 * Exercises folders on the home screen and in the drawer under Robolectric. One test makes a
 * folder by dropping Phone onto Camera, opens and renames it, drags Phone back out, and restarts
 * to check what was stored. Others store a folder row through the launcher's provider before
 * starting and check what the opened folder shows, or make a folder through AppSelectorActivity.
 * Phone, Camera and Notes are installed before every test. Each test calls start itself, so it can
 * insert rows first and restart later, and finish destroys whichever controller was started last.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import com.duapps.dulauncher.activity.AppSelectorActivity;
import com.duapps.dulauncher.folder.AppSelectorItem;
import com.duapps.dulauncher.folder.UserFolderIcon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/** Job 4: folders made by a drop, opened, renamed, and an app taken out. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the newest activity's controller; start replaces it and finish tears it down.
     */
    private ActivityController<Launcher> controller;

    @Before
    public void installApps() {
        HomeScreens.installPlainApps(context);
    }

    /**
     * Builds the activity and lets the loader bind before returning, so its pages already hold
     * their icons.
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
     * Looks only at the page's direct children and returns the first whose item title matches, or
     * null.
     */
    private static View find(ViewGroup page, String label) {
        for (int j = 0; j < page.getChildCount(); j++) {
            View v = page.getChildAt(j);
            if (v.getTag() instanceof ItemInfo && label.equals(String.valueOf(((ItemInfo) v.getTag()).title))) {
                return v;
            }
        }
        return null;
    }

    /** A point of the drag layer: (dx, dy) from view's top-left. */
    private static int[] inLayer(Launcher launcher, View view, int dx, int dy) {
        // The view's window position minus the drag layer's gives the view's corner in layer
        // coordinates. Example: a view at (300, 520) in the window, with the layer at (0, 60) and
        // dx 0, dy 20, gives (300, 480).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] layer = new int[2];
        launcher.getDragLayer().getLocationInWindow(layer);
        return new int[] {at[0] - layer[0] + dx, at[1] - layer[1] + dy};
    }

    @Test
    public void anIconDroppedOnAnotherMakesAFolderThatOpensIsRenamedAndGivesAnAppBack() throws Exception {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(1);
        View phone = find(page, "Phone");
        View camera = find(page, "Camera");
        // Camera's cell is saved before the drop, because the folder takes over that cell and
        // Camera's view goes.
        int[] cameraCell = {((ItemInfo) camera.getTag()).cellX, ((ItemInfo) camera.getTag()).cellY};
        DragController drag = launcher.getDragController();
        HomeScreens.touchMode(page);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, phone.getLeft() + 5, phone.getTop() + 5, 0));
        assertTrue(phone.performLongClick());
        // Lets the drag started by the long click get under way before the moves are sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The dragged picture (the size of an icon) hangs from the finger at its top-left.
        int[] from = inLayer(launcher, phone, 0, phone.getHeight() / 5);
        // A first move at Phone's own position gives the controller its starting point; the second
        // brings the picture over Camera.
        drag.onMove(from[0], from[1]);
        int[] onto = inLayer(launcher, camera, 0, camera.getHeight() / 5);
        drag.onMove(onto[0], onto[1]);
        // The pause between hovering over Camera and dropping lets whatever the hover put on the
        // main looper run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        drag.drop(onto[0], onto[1]);
        HomeScreens.settle();

        // The folder icon sits at Camera's old cell; the assertion message names whatever view is
        // there if it is not one.
        View folderIcon = page.getChildAtCell(cameraCell[0], cameraCell[1]);
        assertTrue(String.valueOf(folderIcon), folderIcon instanceof UserFolderIcon);
        UserFolderInfo folder = (UserFolderInfo) folderIcon.getTag();
        assertEquals(2, folder.contents.size());

        // A click opens the folder, after which the workspace reports it as the open folder.
        folderIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Folder open = launcher.getWorkspace().getOpenFolder();
        assertNotNull(open);
        GridView grid = open.findViewById(R.id.folder_content);
        assertEquals(2, grid.getAdapter().getCount());

        // Renaming takes three steps: a click on the title opens the editor, the text is set, and
        // a click on title_edit commits it. Both the folder's info and its icon's label then carry
        // the new name.
        open.findViewById(R.id.folder_title).performClick();
        ((EditText) open.findViewById(R.id.folder_title_edit)).setText("Work");
        open.findViewById(R.id.title_edit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("Work", String.valueOf(folder.title));
        assertEquals("Work", String.valueOf(((UserFolderIcon) folderIcon).getText()));

        // Phone's position in the folder's contents is used as its position in the grid, so the
        // two orders must agree and that child must be laid out.
        int at = folder.contents.indexOf((AppInfo) phone.getTag());
        View item = grid.getChildAt(at);
        // Calling the grid's long-click listener directly stands for a long press on the item and
        // starts its drag out of the folder.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, item, at, at));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int[] px = new int[2];
        // The page's last cell, bottom right, is the free cell to drop on. cellToPixel gives its
        // corner inside the page, and 5 px in keeps the point inside the cell. On a page 4 cells
        // wide and 4 high, that is cell (3, 3).
        page.cellToPixel(page.getCountX() - 1, page.getCountY() - 1, px);
        int[] free = inLayer(launcher, page, px[0] + 5, px[1] + 5);
        drag.drop(free[0], free[1]);
        HomeScreens.settle();
        // The folder keeps only Camera, and Phone's info now carries the container of a page.
        assertEquals(1, folder.contents.size());
        assertEquals(-100L, ((ItemInfo) phone.getTag()).container);
        // A restart shows what was stored: the folder is still at Camera's cell with its new name
        // and one app, and Phone is on the page.
        controller.pause().stop().destroy();
        launcher = start();
        page = (CellLayout) launcher.getWorkspace().getChildAt(1);
        UserFolderInfo stored = (UserFolderInfo) page.getChildAtCell(cameraCell[0], cameraCell[1]).getTag();
        assertEquals("Work", String.valueOf(stored.title));
        assertEquals(1, stored.contents.size());
        assertNotNull(find(page, "Phone"));
    }

    /**
     * Joins the titles in list order with commas; an empty list gives an empty string.
     */
    private static String titles(java.util.List<AppInfo> apps) {
        StringBuilder sb = new StringBuilder();
        for (AppInfo app : apps) {
            sb.append(sb.length() == 0 ? "" : ", ").append(app.title);
        }
        return sb.toString();
    }

    @Test
    public void theRecentlyInstalledFolderFillsFromTheInstalledApps() throws Exception {
        HomeScreens.install(context, "org.example.maps", "org.example.maps.Main", "Maps");
        // Maps gets an install time of now, making it the newest install.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("org.example.maps").firstInstallTime =
                System.currentTimeMillis();
        // Item type 2001 is read back as a RecentFolderInfo, as the cast below shows.
        addFolderRow("New apps", 2001, null);
        Launcher launcher = start();
        View icon = ((CellLayout) launcher.getWorkspace().getChildAt(1)).getChildAtCell(3, 0);
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecentFolderInfo recent = (RecentFolderInfo) icon.getTag();
        assertNotNull(launcher.getWorkspace().getOpenFolder());
        // contents holds groups of apps: group 0 has only the new Maps, and group 2 the other
        // installed apps in title order.
        assertEquals("Maps", titles(recent.contents[0]));
        assertEquals("App Lock, Camera, DU Launcher, Notes, Phone", titles(recent.contents[2]));
    }

    /** A folder of itemType on the middle page, cell (3, 0), stored before the home screen starts. */
    private void addFolderRow(String title, int itemType, String uri) {
        // The row puts a 1 by 1 folder at cell (3, 0) of page 1 with container -100, the cell the
        // tests then read. uri stays null except for a live folder, whose source it names.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("itemType", itemType);
        values.put("container", -100);
        values.put("screen", 1);
        values.put("cellX", 3);
        values.put("cellY", 0);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("uri", uri);
        values.put("displayMode", 1);
        // The row is inserted through the launcher's own provider before start, so the first load
        // reads it.
        context.getContentResolver().insert(unnamed.LauncherSettings.CONTENT_URI, values);
    }

    /** The source of a live folder: two rows. */
    public static class Rows extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns the same two rows whatever the uri, projection, selection or
            // order; the write methods change nothing.
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "name"});
            rows.addRow(new Object[] {1, "Alpha"});
            rows.addRow(new Object[] {2, "Beta"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aLiveFolderShowsTheRowsOfItsSource() throws Exception {
        // Rows is registered under the authority that the folder row's uri names.
        Robolectric.setupContentProvider(Rows.class, "org.example.rows");
        addFolderRow("Rows", 3, "content://org.example.rows/items");
        Launcher launcher = start();
        ((CellLayout) launcher.getWorkspace().getChildAt(1)).getChildAtCell(3, 0).performClick();
        AbsListView list = launcher.getWorkspace().getOpenFolder().findViewById(R.id.folder_content);
        // The adapter is set asynchronously. The loop idles the main looper every 20 ms for up to
        // 100 rounds, about two seconds; if the adapter is still null, the count below throws and
        // the test fails.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theAppSelectorPutsTheChosenAppsInANewDrawerFolder() throws Exception {
        Launcher launcher = start();
        // The option with id 14 starts an activity. Its intent is then used to build the
        // AppSelectorActivity, so whatever the launcher put in it reaches the selector.
        launcher.onOptionsItemSelected(new RoboMenuItem(14));
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        AppSelectorActivity selector = Robolectric.buildActivity(AppSelectorActivity.class, chooser).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        GridView grid = selector.findViewById(R.id.content);
        // Grid child i is paired with adapter item i, so every item must be laid out; only Notes
        // is checked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("Notes".equals(String.valueOf(((AppInfo) grid.getAdapter().getItem(i)).title))) {
                ((AppSelectorItem) grid.getChildAt(i)).getAppCheckBox().setChecked(true);
            }
        }
        // OK commits the choice and finishes the selector.
        selector.findViewById(R.id.ok).performClick();
        HomeScreens.settle();
        assertTrue(selector.isFinishing());
        // The newest folder is the last of the model's folders; the same check after a restart
        // shows it was stored.
        java.util.ArrayList<?> folders = launcher.getModel().getFolders();
        assertEquals("Notes", titles(((UserFolderInfo) folders.get(folders.size() - 1)).contents));
        controller.pause().stop().destroy();
        folders = start().getModel().getFolders();
        assertEquals("Notes", titles(((UserFolderInfo) folders.get(folders.size() - 1)).contents));
    }
}
