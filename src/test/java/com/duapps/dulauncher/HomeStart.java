/*
 * Runs the launcher once under Robolectric and prints a report instead of asserting anything.
 * HomeScreens.installDefaultApps fills the shadow package manager, then the Launcher activity is
 * built through setup and HomeScreens.settle lets pending work finish. It prints the workspace
 * pages, dock, page indicator and drawer size, so it fails only if a cast or lookup throws.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start (README): Robolectric is the host. It installs a few apps, as a device
 * would have them, starts the home activity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The apps are installed before the activity is built so that the first load of the model
        // finds them.
        HomeScreens.installDefaultApps(context);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        HomeScreens.settle();
        Workspace workspace = launcher.getWorkspace();
        // getCurrentScreen is zero-based, so 1 is added: a current screen of 1 prints as page 2.
        System.out.println("Home screen: " + workspace.getChildCount() + " pages, showing page "
                + (workspace.getCurrentScreen() + 1));
        for (int i = 0; i < workspace.getChildCount(); i++) {
            System.out.println("  page " + (i + 1) + ": " + HomeScreens.labels((ViewGroup) workspace.getChildAt(i)));
        }
        // The dock's grid is looked up inside dock_bar, so the search cannot match another view
        // with id layout.
        CellLayout dock = (CellLayout) launcher.findViewById(R.id.dock_bar).findViewById(R.id.layout);
        System.out.println("Dock: " + dock.getCountX() + " cells: " + HomeScreens.labels(dock));
        ViewGroup indicator = (ViewGroup) launcher.findViewById(R.id.indicator_home);
        System.out.println("Page indicator: " + indicator.getChildCount() + " dots");
        // The count comes from the model's all-apps list, so it holds even while the drawer is
        // closed.
        System.out.println("Apps in the drawer: " + launcher.getModel().getAllAppsListInstance().data.size());
    }
}
