/*
 * Starts the launcher with prepared packages and reads the dock's cell layout through
 * getCellLayout(-101L, 0). The first case flags four installed apps as system apps and adds a
 * plain one. It clears the manager singleton and then checks the dock row and that no title shows
 * twice across the pages and the dock. The second case writes a saved dock list file and gives a
 * new app an ACTION_DIAL filter before start, and it expects that app in the dock's first cell.
 */
package com.baidu.launcher.i18n.hotseat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.HomeScreens;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;

/** The dock of a first start gets the installed dialer, messages, camera and browser, and no page shows them again. */
@RunWith(RobolectricTestRunner.class)
public class HotseatAppManagerTest {
    /**
     * The Robolectric application, shared by the install helper and the file written in the second
     * case.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private void installSystemApp(String pkg, String cls, String label) {
        HomeScreens.install(context, pkg, cls, label);
        // Sets FLAG_SYSTEM on the shadow package info, so code that reads application flags sees
        // the app as a system app.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
    }

    @Test
    public void firstStartPutsInstalledDefaultAppsInTheDock() throws Exception {
        // The manager reads the installed apps once; an earlier test's launcher may have made it.
        java.lang.reflect.Field instance = HotseatAppManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The private static instance is cleared by reflection so the manager reads the packages
        // installed below; getDeclaredField throws if the field is renamed.
        instance.set(null, null);
        installSystemApp("com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        installSystemApp("com.android.messaging", "com.android.messaging.ui.conversationlist.ConversationListActivity", "Messages");
        installSystemApp("com.android.camera2", "com.android.camera.CameraLauncher", "Camera");
        installSystemApp("com.android.browser", "com.android.browser.BrowserActivity", "Browser");
        // Notes is installed without the system flag.
        HomeScreens.install(context, "org.example.notes", "org.example.notes.Main", "Notes");

        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        CellLayout dock = controller.get().getCellLayout(-101L, 0);
        StringBuilder apps = new StringBuilder();
        // Builds one string with each cell's title, or "-" for an empty cell, each followed by a
        // space. The expected "Phone Messages Camera Browser - " implies five columns with the
        // last one empty.
        for (int x = 0; x < dock.getCountX(); x++) {
            View v = dock.getViewAt(x, 0);
            apps.append(v == null ? "-" : ((ItemInfo) v.getTag()).title).append(' ');
        }
        // no app shows twice: the page rows leave the dock's apps to the dock
        ArrayList<String> shown = new ArrayList<String>();
        Workspace workspace = controller.get().getWorkspace();
        // The loop runs one step past the last page, and that extra step reads the dock.
        for (int p = 0; p <= workspace.getChildCount(); p++) {
            ViewGroup page = p < workspace.getChildCount() ? (ViewGroup) workspace.getChildAt(p) : dock;
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i).getTag() instanceof AppInfo) {
                    shown.add(String.valueOf(((AppInfo) page.getChildAt(i).getTag()).title));
                }
            }
        }
        // The launcher is torn down before the asserts so a failed assert does not leave it
        // running.
        controller.pause().stop().destroy();
        assertEquals("Phone Messages Camera Browser - ", apps.toString());
        // The set is smaller than the list only when a title repeats; the message prints every
        // title.
        assertEquals(shown.toString(), new HashSet<String>(shown).size(), shown.size());
    }

    /** A dock list saved by an earlier start does not break a first start: a phone app found only by the dial action takes the dock's first cell. */
    @Test
    public void aSavedDockListStillLetsTheDialActionsPhoneAppIntoTheDock() throws Exception {
        // The file is written before the launcher starts so the first start finds a dock list
        // already saved.
        java.io.OutputStream saved = context.openFileOutput("customIconAppList", Context.MODE_PRIVATE);
        saved.write("org.example.phone/phone:org.example.phone.Dial\n".getBytes());
        saved.close();
        android.content.ComponentName phone = HomeScreens.install(context, "org.example.phone", "org.example.phone.Dial", "Dialer");
        android.content.IntentFilter dial = new android.content.IntentFilter(android.content.Intent.ACTION_DIAL);
        dial.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        // Registering the DIAL filter makes this activity resolve for the dial action; its package
        // is not flagged as a system app.
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(phone, dial);

        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        View first = controller.get().getCellLayout(-101L, 0).getViewAt(0, 0);
        // The view is read before teardown and its tag checked afterwards.
        controller.pause().stop().destroy();
        assertEquals("Dialer", String.valueOf(((ItemInfo) first.getTag()).title));
    }
}
