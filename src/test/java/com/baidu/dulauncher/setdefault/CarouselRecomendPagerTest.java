/*
 * Robolectric tests of the carousel inside the default-launcher wizard popup. The first checks
 * that the boost scenario opens on its set-default page, that the page's button fires a home
 * intent, and that the wizard closes once the system chooser is the top task. The second
 * reattaches the pager repeatedly to record the order of set-default, ad and launcher pages. It
 * then presses the launcher page's button and waits for a folder on screen 0. Both reach the popup
 * through the application shadow and search its views with find.
 */
package com.baidu.dulauncher.setdefault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.HomeScreens;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import stubs.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CarouselRecomendPagerTest {

    /** The wizard's carousel offers setting this launcher as default; its button opens the home chooser and the wizard closes. */
    @Test
    public void carouselsSetDefaultPageOpensTheChooserAndClosesTheWizard() {
        // Makes the home intent resolve to the system chooser; the chooser's activity name is
        // reused below to put it on top.
        ResolveInfo chooser = HomeScreens.systemChooserAnswersHome();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // showWizard reports whether it displayed the wizard.
        assertTrue(DefaultLauncherWizard.getInstance().showWizard(Scenario.boost));
        // Advances the main looper by one second so delayed work for showing the wizard has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The most recent popup window in the process is the wizard.
        PopupWindow wizard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CarouselRecomendPager pager = find(wizard.getContentView(), CarouselRecomendPager.class);
        // Child 0 is the page currently shown.
        View page = pager.getChildAt(0);
        assertEquals(controller.get().getString(R.string.dl_auto_suggestion_page_title_boost),
                ((TextView) page.findViewById(R.id.as_page_title_text)).getText().toString());
        page.findViewById(R.id.as_page_action_btn).performClick();
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // the chooser is on top meanwhile
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A top task whose activity is in package "android" and has the chooser's name stands for
        // the chooser being in front.
        task.topActivity = new ComponentName("android", chooser.activityInfo.name);
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // 300 ms lets the wizard's check see the new top task and dismiss itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(wizard.isShowing());
        // the instruction bar stays over the chooser until the user comes back; it is a window of the process
        DefaultLauncherWizard.dismissToast();
        controller.pause().stop().destroy();
    }

    /**
     * Each time the carousel is shown it moves on one page; the launcher page (another page of the home screen
     * has a gap between its icons) comes only every third time its turn comes, and its button files the apps by
     * category.
     */
    @Test
    public void launcherPageComesEveryThirdTurnAndFilesTheAppsIntoFolders() throws Exception {
        // Installs two apps and puts them on screen 0, row 0, at columns 0 and 2, leaving column 1
        // empty.
        Context context = RuntimeEnvironment.getApplication();
        HomeScreens.systemChooserAnswersHome();
        // page 0 (not the one shown): Facebook, a gap, WhatsApp
        place(context, "com.facebook.katana", "Facebook", 0);
        place(context, "com.whatsapp", "WhatsApp", 2);
        // The fake app server is stopped in the finally block whatever the outcome.
        AppServer server = AppServer.start();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        try {
            HomeScreens.settle();
            DefaultLauncherWizard.getInstance().showWizard(Scenario.boost);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            CarouselRecomendPager pager = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView(), CarouselRecomendPager.class);
            ViewGroup panel = (ViewGroup) pager.getParent();
            StringBuilder shown = new StringBuilder(title(pager));
            // The initial title plus seven more showings gives eight titles in all.
            for (int i = 0; i < 7; i++) {
                // Detaching the pager and attaching it to the same parent counts as a new showing;
                // the idle lets the page change run.
                panel.removeView(pager);
                panel.addView(pager);
                shadowOf(Looper.getMainLooper()).idle();
                shown.append(',').append(title(pager));
            }
            // Positions 0 to 7: the boost page at 0, 3 and 6, ads at 1, 2, 4 and 5, and the
            // launcher page first at 7.
            assertEquals("Boost,ad,ad,Boost,ad,ad,Boost,Launcher", shown.toString());
            // Child 0 is now the launcher page, so this presses its action button.
            pager.getChildAt(0).findViewById(R.id.as_page_action_btn).performClick();
            // Workspace child 0 is screen 0, where the two apps were placed.
            ViewGroup page = (ViewGroup) controller.get().getWorkspace().getChildAt(0);
            View folder = null;
            // Polls up to 200 times at 25 ms, about five seconds, because the folder appears only
            // after the filing completes.
            for (int i = 0; i < 200 && folder == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                folder = find(page, com.duapps.dulauncher.folder.UserFolderIcon.class);
            }
            // The folder icon is a TextView whose label is the category the apps were filed under.
            assertEquals("Social", ((TextView) folder).getText().toString());
        } finally {
            server.stop();
            // Stopped even when an assertion fails, so later tests start from a clean process.
            controller.pause().stop().destroy();
            // the ad page counted its requests in the process's preferences, which later tests share
            com.baidu.launcher.i18n.mobula.AdViewHolder.resetRequestTimes("1004");
        }
    }

    /**
     * Installs a package with a main activity named pkg + ".Main" and adds its app item to the
     * launcher database; only the column varies between calls, so every item shares one page and
     * row.
     */
    private static void place(Context context, String pkg, String label, int cellX) {
        AppInfo app = new AppInfo();
        app.title = label;
        // A MAIN intent in the LAUNCHER category aimed at the installed component, the same shape
        // as a shortcut made from the app list.
        app.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(HomeScreens.install(context, pkg, pkg + ".Main", label));
        LauncherModel.addItemToDatabase(context, app, -100L, 0, cellX, 0, false);
    }

    /** The title of the page the carousel shows, or "ad". */
    private static String title(CarouselRecomendPager pager) {
        TextView title = pager.getChildAt(0).findViewById(R.id.as_page_title_text);
        // Ad pages hide the title view, which is how they are told apart here.
        return title.getVisibility() == View.VISIBLE ? title.getText().toString() : "ad";
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and pre-order: the view itself, then each child's subtree in order; the
        // first match is returned, or null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
