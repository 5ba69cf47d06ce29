/*
 * Tests the all-apps drawer's list display on a launcher built over four shadow-installed apps.
 * Apps are registered with the shadow PackageManager before the Launcher is set up, so its first
 * load sees them. The check then reads section titles from the adapter, lays the list out at a
 * fixed small size, scrolls it with SectionNavigator and long-presses cells found by label. The
 * same popup view is inspected for the system and the ordinary app.
 */
package com.baidu.launcher.i18n.allapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BdAllAppsListViewTest {

    /**
     * Registers a package and an exported activity named pkg + ".Main" with the given label,
     * marked FLAG_SYSTEM when asked. The MAIN/LAUNCHER filter is what makes queries for launchable
     * activities return it.
     */
    private static void install(String pkg, String label, boolean system) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = cn.getClassName();
        activity.exported = true;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        // This flag decides later whether the popup offers uninstall.
        activity.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = activity.applicationInfo;
        shadowOf(pm).installPackage(info);
        shadowOf(pm).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(cn, filter);
    }

    /**
     * The drawer's list display groups the apps by first letter, "#" last; the side bar jumps to a
     * letter's row; a long press offers app info, and uninstall only for apps that aren't system apps.
     */
    @Test
    public void drawerListGroupsByLetterJumpsAndOffersUninstall() {
        // The labels cover a lowercase name, which is still filed under "A", a name starting with
        // a digit, which goes under "#", and one system app.
        install("org.example.zebra", "Zebra", false);
        install("org.example.apple", "apple", false);
        install("org.example.lives", "9 Lives", false);
        install("com.android.settings", "Settings", true);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        try {
            check(controller.get());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static void check(Launcher launcher) {
        ViewGroup drawer = (ViewGroup) Launcher.getAllAppsView(launcher);
        // After setDisplayType(1) and an idle of the main looper, the drawer's first child is
        // expected to be the BdAllAppsListView.
        Launcher.getAllAppsView(launcher).setDisplayType(1);
        shadowOf(Looper.getMainLooper()).idle();
        BdAllAppsListView list = (BdAllAppsListView) drawer.getChildAt(0);

        List<String> sections = new ArrayList<String>();
        // Each section title is kept once, in the order it first appears in the adapter.
        for (int i = 0; i < list.mAdapter.getCount(); i++) {
            String title = list.mAdapter.getSectionTitle(i);
            if (!sections.contains(title)) {
                sections.add(title);
            }
        }
        // "D" is the launcher's own entry; "9 Lives" goes under "#", after the letters.
        assertEquals(Arrays.asList("A", "D", "S", "Z", "#"), sections);

        drawer.setVisibility(View.VISIBLE);
        // The list has no window, so it is measured and laid out by hand. Each scroll is followed
        // by another layout so the ListView creates the rows at the new position.
        layout(list);
        new SectionNavigator(list).scrollToSection("Z");
        layout(list);
        // After the jump, the first visible row must be the one where "Z" begins.
        assertEquals(list.mAdapter.getPosition("Z"), list.mListView.getFirstVisiblePosition());

        new SectionNavigator(list).scrollToSection("S");
        layout(list);
        // findApp only looks at rows that are laid out, which is why the list is scrolled to "S"
        // first.
        View settings = findApp(list, "Settings");
        settings.performLongClick();
        // The popup content view is read once and checked again after the later long press, so the
        // adapter is expected to reuse the same view.
        View popup = list.mAdapter.mPopupContentView;
        assertEquals(View.VISIBLE, popup.findViewById(R.id.allapps_popMenu_appInfo).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.allapps_popMenu_delete).getVisibility());
        list.mAdapter.mPopupWindow.dismiss();

        new SectionNavigator(list).scrollToSection("A");
        layout(list);
        findApp(list, "apple").performLongClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.allapps_popMenu_delete).getVisibility());
        popup.findViewById(R.id.allapps_popMenu_delete).performClick();
        // The delete click starts an activity that the shadow records. The intent is
        // ACTION_DELETE, and the scheme-specific part of its package URI is the package name.
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("org.example.apple", uninstall.getData().getSchemeSpecificPart());
    }

    /** A short screen, so that the list scrolls. */
    private static void layout(View list) {
        // The list is 480 wide and only 60 high, both exact, so most rows fall off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60);
    }

    private static View findApp(BdAllAppsListView list, String label) {
        for (int i = 0; i < list.mListView.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.mListView.getChildAt(i).findViewById(R.id.all_apps_table_row_layout);
            // The search starts at child 1, skipping child 0 of each row. A row without the row
            // layout id gives null and is skipped. Only a visible cell whose text exactly equals
            // the label matches.
            for (int j = 1; row != null && j < row.getChildCount(); j++) {
                View cell = row.getChildAt(j);
                if (cell.getVisibility() == View.VISIBLE
                        && label.equals(String.valueOf(((android.widget.TextView) cell).getText()))) {
                    return cell;
                }
            }
        }
        // Reaching here means no laid-out row shows the label.
        throw new AssertionError(label + " not shown");
    }
}
