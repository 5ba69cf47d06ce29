/*
 * Covers two paths for recommended apps. The uninstall tests install Notes with category "8" in
 * CategoryStore, start the launcher, then remove the package and broadcast ACTION_PACKAGE_REMOVED.
 * The tips grid fills from AppServer and is closed by its icon or by a tap outside the panel. The
 * folder tests first wait for the ad-config entry 1013, build a Tools group by hand, and count
 * slot requests through a stored counter. The launcher is kept in controller so tearDown can
 * destroy it, stop AppServer and empty the app list cache's apps table.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.launcher.i18n.appcategory.CategoryStore;
import com.baidu.launcher.i18n.dusettings.SearchEngineSettings;
import com.baidu.launcher.i18n.mobula.PidConfigManager;
import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.AppCategory;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.Folder;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.GroupFolder;
import com.duapps.dulauncher.HomeScreens;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.UserFolderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AppServer;
import stubs.LauncherServicesServer;

/** Recommended apps: the uninstall tips and the folders' ad slot. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppServer server;
    /**
     * Stays null until a helper starts the launcher, which is why tearDown checks it.
     */
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        // AppServer runs for every test; the folder tests also start LauncherServicesServer
        // themselves.
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        // The store lists' cache lives as long as the process: the store's own tests start empty.
        com.duapps.dulauncher.AppSettings.getAppListCache().getWritableDatabase().delete("apps", null, null);
    }

    /**
     * At most 200 rounds of a looper idle plus 25 ms of sleep, about 5 s of real time. Unlike the
     * other waits it does not fail on timeout, so the asserts that follow report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Starts the home screen with a Tools app (Notes) installed, then uninstalls it. */
    private Launcher uninstallAToolsApp() throws Exception {
        HomeScreens.install(context, "com.example.notes", "com.example.notes.Main", "Notes");
        // The category is stored before the launcher starts, so the app is known as Tools when it
        // is removed.
        CategoryStore.getInstance().saveCategory("com.example.notes", "8");
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        Launcher launcher = controller.get();

        // The package is removed from the shadow package manager before the broadcast, so the
        // launcher finds it gone when it handles the removal.
        shadowOf(context.getPackageManager()).deletePackage("com.example.notes");
        shadowOf(context.getPackageManager()).removePackage("com.example.notes");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        // Settles again so the launcher's handling of the broadcast has run before the tips are
        // looked for.
        HomeScreens.settle();
        return launcher;
    }

    /**
     * Uninstalling a Tools app shows the tips with the app server's Tools apps (the removed one
     * among them), a tap opens an app's store page; the tips' ad slot gets no ad from the
     * stand-in, and the close icon hides them.
     */
    @Test
    public void uninstallShowsTipsWithTheCategorysAppsFromTheServer() throws Exception {
        Launcher launcher = uninstallAToolsApp();
        // Waits until the grid has at least one child, not just until it exists.
        waitFor(() -> launcher.findViewById(R.id.uninstall_slow_apps_show_grid) != null
                && ((ViewGroup) launcher.findViewById(R.id.uninstall_slow_apps_show_grid)).getChildCount() > 0);
        ViewGroup shown = (ViewGroup) launcher.findViewById(R.id.uninstall_slow_apps_show_grid);
        assertNotNull(shown);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < shown.getChildCount(); i++) {
            titles.add(String.valueOf(((TextView) shown.getChildAt(i).findViewById(R.id.recommend_app_item_title)).getText()));
        }
        // The removed app comes first, followed by the two apps listed for the category.
        assertEquals(Arrays.asList("Notes", "Flashlight", "Doc Scanner"), titles);
        // A tapped app of the store's own offers (not from Play) opens its market page.
        shown.getChildAt(2).performClick();
        assertEquals("market://details?id=com.example.scanner",
                String.valueOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData()));
        // After a second of fake time the tips must still count as showing, because the tap above
        // opens a page and does not close them.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(true, launcher.uninstallTipsShowing);

        launcher.findViewById(R.id.uninstall_slow_apps_close_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The grid's grandparent is the panel that is hidden, not the grid itself.
        assertEquals(View.GONE, ((View) shown.getParent().getParent()).getVisibility());
        assertEquals(false, launcher.uninstallTipsShowing);
    }

    /** A tap on the dimmed space above the tips' panel closes them, as the close icon does. */
    @Test
    public void aTapOutsideThePanelHidesTheTips() throws Exception {
        Launcher launcher = uninstallAToolsApp();
        // Only waits for the grid to exist, since this test never reads its items.
        waitFor(() -> launcher.findViewById(R.id.uninstall_slow_apps_show_grid) != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(true, launcher.uninstallTipsShowing);

        View tips = (View) launcher.findViewById(R.id.bd_recommend_uninstall_page).getParent();
        long now = android.os.SystemClock.uptimeMillis();
        // A down and then an up at (10, 10), both at the same time, make a tap near the top-left
        // corner of the tips container, in the dimmed space outside the panel.
        tips.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        tips.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(false, launcher.uninstallTipsShowing);
    }

    /** Starts the home screen with a Tools group of two apps; the ad-config server's slots are in. */
    private GroupFolder toolsGroup() throws Exception {
        // Waits until PidConfigManager holds a config for 1013, so the slot is switched on before
        // any folder opens.
        waitFor(() -> PidConfigManager.getInstance().getPidConfig("1013") != null);
        SearchEngineSettings.setSmartFolderOpened(true);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        FolderInfo tools = new UserFolderInfo();
        tools.id = 903;
        tools.title = "Tools";
        tools.category = AppCategory.Tools.ordinal();
        for (String name : new String[] {"Torch", "Alarm"}) {
            AppInfo app = new AppInfo();
            app.title = name;
            // HomeScreens.install gives each app a registered component, so its intent resolves.
            app.intent = new Intent(Intent.ACTION_MAIN).setComponent(HomeScreens.install(context,
                    "org.example." + name.toLowerCase(), "org.example.Main", name));
            tools.contents.add(app);
        }
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(1);
        GroupFolder group = GroupFolder.create(launcher, page, tools, launcher.getIconCache());
        page.addView(group, new CellLayout.LayoutParams(0, 2, 5, 1));
        // Called after the group is on the page, so the launcher knows it before the tests open
        // it.
        launcher.updateGroupFolders();
        return group;
    }

    private static int slotRequests() {
        // The stored request counter for slot 1013, 0 when never written; the tests compare it
        // before and after and never expect an absolute value.
        return PreferenceUtil.getIntWithDefault("key_pid_request_times_1013", 0);
    }

    /**
     * Opening a Tools folder asks the folder's ad slot (1013, switched on by the ad-config server)
     * for its recommended app; the ad stand-in has none, so no recommendation cell shows beside
     * the folder's apps.
     */
    @Test
    public void openingACategoryFolderAsksItsSlotAndShowsItsAppsWithoutAd() throws Exception {
        LauncherServicesServer services = LauncherServicesServer.start();
        try {
            GroupFolder group = toolsGroup();
            // Read before opening because the counter persists between tests.
            int asked = slotRequests();
            group.findViewById(R.id.open_folder_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Opening the folder must add at least one slot request.
            assertTrue(slotRequests() > asked);
            // Six seconds of fake time pass, so delayed work scheduled on opening has run before
            // the folder is read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            Folder folder = group.getFolder();
            assertEquals(true, folder.isOpened());
            // The content view is expected to hold no children while getItemCount still counts the
            // two Tools apps.
            assertEquals(0, folder.getContent().getChildCount());
            assertEquals(2, folder.getItemCount());
            // Closes the folder before tearDown destroys the launcher.
            controller.get().closeOpenFolder();
        } finally {
            services.stop();
        }
    }

    /**
     * A recommendation the user deleted is asked for again only once the server's reshow time
     * (a day, in seconds) has passed since the deletion.
     */
    @Test
    public void aDeletedRecommendationComesBackOnlyAfterTheReshowTime() throws Exception {
        LauncherServicesServer services = LauncherServicesServer.start();
        try {
            GroupFolder group = toolsGroup();
            int tools = AppCategory.Tools.ordinal();
            // Marks the Tools recommendation as deleted an hour ago: 3600000 ms is one hour, less
            // than the day of reshow time, so opening must not ask the slot.
            PreferenceUtil.putBoolean("folder_app_delete_flag_" + tools, true);
            PreferenceUtil.putLong("folder_app_delete_time_" + tools, System.currentTimeMillis() - 3600000L);
            int asked = slotRequests();
            // onOpen is called directly, without a click, so the counter reflects only this path.
            group.getFolder().onOpen();
            assertEquals(asked, slotRequests());

            // Two days ago, 2 × 86400000 ms, is past the reshow time, so opening adds exactly one
            // request.
            PreferenceUtil.putLong("folder_app_delete_time_" + tools, System.currentTimeMillis() - 2 * 86400000L);
            group.getFolder().onOpen();
            assertEquals(asked + 1, slotRequests());
            // Clears the deletion flag at the end; the stored time is left as it is.
            PreferenceUtil.putBoolean("folder_app_delete_flag_" + tools, false);
        } finally {
            services.stop();
        }
    }
}
