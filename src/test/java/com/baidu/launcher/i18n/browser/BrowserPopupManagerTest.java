/*
 * Checks the dock's browser slot from start to finish. Two apps are registered as http browsers,
 * and the stock one is flagged as a system app. The hotseat manager's singleton is cleared so the
 * new launcher reads the dock with these packages. Tapping the view at cell (3, 0) of the layout
 * for -101L opens a popup whose grid lists the browsers. Tapping the Web entry starts it and puts
 * it in the dock, so a second tap starts Web directly. The launcher is always torn down in the
 * finally block.
 */
package com.baidu.launcher.i18n.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.GridView;

import com.baidu.launcher.i18n.hotseat.HotseatAppManager;
import com.duapps.dulauncher.AppEntry;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.HomeScreens;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowserPopupManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Installs an activity through HomeScreens, then gives it an ACTION_VIEW filter with the
     * BROWSABLE and DEFAULT categories and the http scheme, which is what makes the package
     * manager return it for a web intent.
     */
    private ComponentName installBrowser(String pkg, String cls, String label) {
        ComponentName cn = HomeScreens.install(context, pkg, cls, label);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, web);
        return cn;
    }

    private static View dockBrowser(Launcher launcher) {
        // Looked up again on each call, so later asserts see whatever sits at that cell after the
        // pick.
        CellLayout dock = launcher.getCellLayout(-101L, 0);
        return dock.getViewAt(3, 0);
    }

    /**
     * The dock's browser opens the browser chooser; the browser picked there opens, takes the
     * dock's place and opens straight away on the next tap.
     */
    @Test
    public void dockBrowserOpensTheChooserAndThenThePickedBrowser() throws Exception {
        // The dock's apps are read once; an earlier test's launcher may have made the manager.
        java.lang.reflect.Field instance = HotseatAppManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target is null; the next launcher then builds a new manager
        // that reads this test's packages.
        instance.set(null, null);
        installBrowser("com.android.browser", "com.android.browser.BrowserActivity", "Browser");
        // Flags the stock browser as a system app; the dock is expected to show it, titled
        // Browser, before any choice is made.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.android.browser")
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        // The second browser is a plain app, the one picked from the popup later.
        ComponentName web = installBrowser("org.example.web", "org.example.web.Main", "Web");

        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        try {
            HomeScreens.settle();
            Launcher launcher = controller.get();
            assertEquals("Browser", String.valueOf(((ItemInfo) dockBrowser(launcher).getTag()).title));
            dockBrowser(launcher).performClick();

            // The popup belongs to the application, so the latest popup window is read from the
            // application's shadow and not the launcher's.
            GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.browser_grid);
            // Scans every adapter entry for the title Web, so no order of browsers in the grid is
            // assumed; the last match wins.
            int picked = -1;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if ("Web".equals(String.valueOf(((AppEntry) grid.getAdapter().getItem(i)).title))) {
                    picked = i;
                }
            }
            // Asks the adapter for a fresh item view at that position and clicks it, rather than
            // relying on the grid's laid-out children.
            grid.getAdapter().getView(picked, null, grid).performClick();
            // The pick starts the chosen browser's component.
            assertEquals(web, shadowOf(launcher).getNextStartedActivity().getComponent());

            // After the pick the dock cell's item carries the picked browser's title.
            assertEquals("Web", String.valueOf(((ItemInfo) dockBrowser(launcher).getTag()).title));
            dockBrowser(launcher).performClick();
            // The second tap starts Web with no popup in between; this start is read from the
            // application's shadow.
            assertEquals(web, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
