/*
 * Drives the smart folder pager that opens over the launcher's drag layer. The test builds folders
 * by hand from AppInfo entries whose activities are registered in the package manager, wraps them
 * in GroupFolder views on workspace page 1, and calls updateGroupFolders before pressing any
 * button. It opens Games, pages to Tools, renames it, tries the three sort items and finally uses
 * add apps. Each step reads contents through the FolderInfo objects it shares with the pager.
 */
package com.baidu.launcher.i18n.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.launcher.i18n.dusettings.SearchEngineSettings;
import com.duapps.dulauncher.AppCategory;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.GroupFolder;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.UserFolderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BdIntegrateFolderTest {

    /** An installed app (its label is what the folder shows) of the folder. */
    private static AppInfo app(String title, long installTime, int launches) {
        // The package is org.example. plus the lower-cased title, so each title gets its own
        // package only if titles differ.
        ComponentName cn = new ComponentName("org.example." + title.toLowerCase(), "Main");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = cn.getPackageName();
        activity.name = cn.getClassName();
        activity.exported = true;
        activity.nonLocalizedLabel = title;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = cn.getPackageName();
        activity.applicationInfo.nonLocalizedLabel = title;
        // Registers an exported activity labelled with the title, so the intent built below
        // resolves to an installed app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
        AppInfo app = new AppInfo();
        app.title = title;
        app.installTime = installTime;
        // installTime and visit carry the numbers the sorts use. With Torch (2, 9), Alarm (1, 0)
        // and Maps (3, 4), names give Alarm, Maps, Torch; launches descending give Torch, Maps,
        // Alarm; install time descending gives Maps, Torch, Alarm. These are the three orders
        // asserted below.
        app.visit = launches;
        app.intent = new Intent(Intent.ACTION_MAIN).setComponent(cn);
        return app;
    }

    private static FolderInfo folder(long id, String title, AppCategory category, AppInfo... apps) {
        FolderInfo info = new UserFolderInfo();
        info.id = id;
        info.title = title;
        // The category is stored as the enum's ordinal.
        info.category = category.ordinal();
        for (AppInfo app : apps) {
            info.contents.add(app);
        }
        return info;
    }

    /**
     * Joins the titles with a comma and a space in content order, so the asserts check order as
     * well as members.
     */
    private static String titles(FolderInfo info) {
        StringBuilder sb = new StringBuilder();
        for (AppInfo app : info.contents) {
            sb.append(sb.length() == 0 ? "" : ", ").append(app.title);
        }
        return sb.toString();
    }

    /**
     * A smart folder's open button shows the pager over the home screen; it pages to the next
     * folder, renames it, sorts by name, use and install time, and "add apps" closes it for the A-Z list.
     */
    @Test
    public void smartFolderPagerPagesRenamesSortsAndAddsApps() {
        // The smart folder setting is switched on before the launcher starts.
        SearchEngineSettings.setSmartFolderOpened(true);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        try {
            Launcher launcher = controller.get();
            CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(1);
            FolderInfo games = folder(901, "Games", AppCategory.Games, app("Chess", 3, 1), app("Bingo", 1, 0));
            FolderInfo tools = folder(902, "Tools", AppCategory.Tools,
                    app("Torch", 2, 9), app("Alarm", 1, 0), app("Maps", 3, 4));
            // Both groups go on the same workspace page at different rows.
            GroupFolder gamesView = GroupFolder.create(launcher, page, games, launcher.getIconCache());
            page.addView(gamesView, new CellLayout.LayoutParams(0, 2, 5, 1));
            page.addView(GroupFolder.create(launcher, page, tools, launcher.getIconCache()),
                    new CellLayout.LayoutParams(0, 3, 5, 1));
            // Called once both views are on the page, so both groups are in place when it runs.
            launcher.updateGroupFolders();

            gamesView.findViewById(R.id.open_folder_button).performClick();
            // Idled before the drag layer is searched, so any work the click posted has run.
            shadowOf(Looper.getMainLooper()).idle();
            BdIntegrateFolder pager = findPager(launcher.getDragLayer());
            assertNotNull(pager);
            ViewPager viewPager = (ViewPager) pager.findViewById(R.id.folderPager);
            // Two pages, one for each group folder added above, with the opened folder shown
            // first.
            assertEquals(2, viewPager.getAdapter().getCount());
            assertEquals("Games", String.valueOf(pager.getCurrentFolder().title));

            // Paging also changes what getCurrentFolder returns, and the rename below acts on that
            // folder.
            viewPager.setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Tools", String.valueOf(pager.getCurrentFolder().title));

            pager.showNameEdit();
            EditText name = (EditText) pager.findViewById(R.id.name_edit);
            name.setText("Utilities");
            // The done action commits the name; the new title is read from the FolderInfo itself.
            name.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals("Utilities", String.valueOf(tools.title));

            // Each sort opens the sort menu first and then picks one of its items.
            pager.findViewById(R.id.folder_sort_button).performClick();
            pager.sortItemSecond.performClick();
            assertEquals("Alarm, Maps, Torch", titles(tools));
            pager.findViewById(R.id.folder_sort_button).performClick();
            pager.sortItemThird.performClick();
            assertEquals("Torch, Maps, Alarm", titles(tools));
            // The Games folder's order is read too, as it stands after the sorts on Tools.
            assertEquals("Chess, Bingo", titles(games));
            pager.findViewById(R.id.folder_sort_button).performClick();
            pager.sortItemFirst.performClick();
            // The first item sets the model's static sortMode; the test calls refresh before it
            // reads the new order.
            assertEquals(4099, LauncherModel.sortMode);
            pager.refresh();
            assertEquals("Maps, Torch, Alarm", titles(tools));

            // Add apps is expected to switch the all-apps view to display type 1 and to take the
            // pager off the drag layer.
            pager.findViewById(R.id.folder_add_apps_button).performClick();
            assertEquals(1, Launcher.getAllAppsView(launcher).getDisplayType());
            assertNull(findPager(launcher.getDragLayer()));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Looks only at direct children and returns the first pager found, or null when none is
     * attached.
     */
    private static BdIntegrateFolder findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BdIntegrateFolder) {
                return (BdIntegrateFolder) child;
            }
        }
        return null;
    }
}

