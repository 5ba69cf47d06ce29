/*
 * Stores the launcher's built-in widgets straight in the launcher provider before the Launcher
 * activity is built, then finds them by cell on a workspace page and clicks their controls. Each
 * test checks what the click starts or changes. Every test must assign the controller field,
 * because the @After method tears the activity down through it. Background work is awaited by
 * loops that sleep briefly and idle the main looper, bounded by a round count so that a test fails
 * instead of hanging. The weather and wallpaper stub servers are stopped in finally blocks.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.dulauncher.innerwidget.DeskClockWidget;
import com.baidu.dulauncher.innerwidget.TaskKiller;
import com.baidu.global.location.CityInfo;
import com.baidu.global.weather.WeatherActivity;
import com.baidu.global.weather.WeatherManager;
import com.baidu.launcher.i18n.theme.WallpaperShadow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import stubs.WallpaperServer;
import stubs.WeatherServer;

/** The launcher's own widgets stored in the home screen's layout show on their pages and work there. */
@RunWith(RobolectricTestRunner.class)
public class InnerWidgetsTest {
    /**
     * Assigned by every test; finish pauses, stops and destroys through it so that no activity
     * outlives its test.
     */
    private ActivityController<Launcher> controller;

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void storedClockAndBoostShowOnTheirPageTheClockOpensTheClockAppTheBoostFreesMemory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package is bare and has no launchable activity, which is enough for the process
        // below to belong to an installed app.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(context.getPackageManager()).installPackage(game);
        // The cached background process gives the boost something to kill; at the end, the shadow
        // ActivityManager reports the package passed to killBackgroundProcesses.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = game.packageName;
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        // install returns the Clock activity's component, which is compared with what the widget's
        // time starts.
        ComponentName clock = HomeScreens.install(context, "com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
        // as the default layout stores them: the clock across the top of page 2, the boost below
        AppSettings.getLauncherProvider().addSpecialItem(2L, 0, 0, 4, 1, 4);
        // Both items are stored before setup, so the first load reads them; their second and third
        // arguments match the cells looked up below, (0,0) and (0,2).
        AppSettings.getLauncherProvider().addSpecialItem(2L, 0, 2, 1, 1, 3);

        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        CellLayout page = (CellLayout) controller.get().getWorkspace().getChildAt(2);
        // The casts fail if the item at that cell was inflated as some other view class.
        DeskClockWidget desk = (DeskClockWidget) page.getChildAtCell(0, 0);
        desk.findViewById(R.id.time).performClick();
        // The clock is started through the activity, so the start is read from the activity's
        // shadow, not the application's.
        assertEquals(clock, shadowOf(controller.get()).getNextStartedActivity().getComponent());
        TaskKiller boost = (TaskKiller) page.getChildAtCell(0, 2);

        boost.findViewById(R.id.kill_btn).performClick();
        // The kill finishes asynchronously; the loop waits up to 500 rounds of 20 ms (ten seconds)
        // for isRunning to turn false, idling the main looper each round so posted results are
        // delivered.
        for (int i = 0; boost.isRunning() && i < 500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }

    /** The clock, taken off its page and put back as a rebind does, still follows the city the user then picks on the weather screen. */
    @Test
    public void clockPutBackOnItsPageShowsTheCityPickedAfterwards() throws Exception {
        // The weather stub answers the city search; finally stops it even when an assertion fails.
        WeatherServer server = WeatherServer.start();
        try {
            // Paris is the starting location, so the later London text can only come from the
            // user's new pick.
            WeatherManager.getInstance().setCurrentLocation(new CityInfo("Paris", 48.86, 2.34, "623"));
            AppSettings.getLauncherProvider().addSpecialItem(2L, 0, 0, 4, 1, 4);
            controller = Robolectric.buildActivity(Launcher.class).setup();
            HomeScreens.settle();
            DeskClockWidget desk = (DeskClockWidget) ((CellLayout) controller.get().getWorkspace().getChildAt(2)).getChildAtCell(0, 0);
            // Removing the widget and adding it back with its own layout params detaches and
            // re-attaches it, as a rebind does.
            ViewGroup parent = (ViewGroup) desk.getParent();
            ViewGroup.LayoutParams params = desk.getLayoutParams();
            parent.removeView(desk);
            parent.addView(desk, params);

            desk.findViewById(R.id.weather_icon).performClick();
            // The click only records the intent, so the weather screen is built from that intent
            // by hand.
            Intent weather = shadowOf(controller.get()).getNextStartedActivity();
            ActivityController<WeatherActivity> screen = Robolectric.buildActivity(WeatherActivity.class, weather).setup();
            screen.get().findViewById(R.id.location_layout).performClick();
            // The location picker is a dialog, taken as the newest one that ShadowDialog recorded.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edt_search)).setText("lon");
            dialog.findViewById(R.id.btn_search).performClick();
            ListView results = dialog.findViewById(R.id.lv_search_results);
            // The search goes to the stub server in the background; up to 250 rounds of 20 ms wait
            // for the results adapter to fill.
            for (int i = 0; results.getAdapter().getCount() == 0 && i < 250; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            results.performItemClick(null, 0, 0);
            ListView saved = dialog.findViewById(R.id.lv_locations);
            // The test relies on the picked result being added last to the saved list, so it
            // selects that last entry.
            int last = saved.getAdapter().getCount() - 1;
            saved.performItemClick(null, last, last);
            // The weather screen is destroyed before the wait, so only the home screen is alive
            // while the widget updates.
            screen.pause().stop().destroy();

            TextView city = desk.findViewById(R.id.weather_desc);
            // The text changes asynchronously; the loop polls until it reads London or 250 rounds
            // pass, and the assertion then shows the last text.
            for (int i = 0; !"London".equals(city.getText().toString()) && i < 250; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("London", city.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void storedShortcutWidgetsSwitchesAndOldClockEachOpenTheirScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the widget reads the mobile-data switch through the default data subscription's manager
        android.telephony.TelephonyManager phone = context.getSystemService(android.telephony.TelephonyManager.class);
        shadowOf(phone).setTelephonyManagerForSubscriptionId(
                android.telephony.SubscriptionManager.getDefaultDataSubscriptionId(), phone);
        // The alarm activity sits under the deskclock package, so the old clock's tap has an app
        // to open.
        ComponentName alarms = HomeScreens.install(context, "com.android.deskclock", "com.android.deskclock.AlarmClock", "Clock");
        // switches across the top of page 1 as the default layout stores them; the old 4x1 clock
        // (kind 1) and the shortcut widgets on page 2
        AppSettings.getLauncherProvider().addSpecialItem(1L, 0, 0, 4, 2, 5);
        AppSettings.getLauncherProvider().addSpecialItem(2L, 0, 0, 4, 1, 1);
        // Four shortcut widgets are stored side by side in row 2, cells 0 to 3, one for each kind
        // value; the clicks below visit the same cells in the same order.
        int[] kinds = {6, 7, 14, 15};
        for (int i = 0; i < kinds.length; i++) {
            AppSettings.getLauncherProvider().addSpecialItem(2L, i, 2, 1, 1, kinds[i]);
        }
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        Workspace workspace = controller.get().getWorkspace();
        ((CellLayout) workspace.getChildAt(1)).getChildAtCell(0, 0).findViewById(R.id.widget_battery).performClick();
        assertEquals(com.baidu.launcher.i18n.battery.BdBatteryMainActivity.class.getName(), nextStarted());
        CellLayout page = (CellLayout) workspace.getChildAt(2);
        page.getChildAtCell(0, 0).performClick();
        assertEquals(alarms.getClassName(), nextStarted());
        page.getChildAtCell(0, 2).performClick();
        assertEquals(com.duapps.dulauncher.activity.FeedbackDialog.class.getName(), nextStarted());
        page.getChildAtCell(1, 2).performClick();
        // The wallpaper shortcut starts a chooser, so the check reads the wrapped intent in
        // EXTRA_INTENT rather than the chooser's component.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        page.getChildAtCell(2, 2).performClick();
        assertEquals(com.baidu.launcher.i18n.luckyscratch.LuckyScratchActivity.class.getName(), nextStarted());
        page.getChildAtCell(3, 2).performClick();
        assertEquals(com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity.class.getName(), nextStarted());
    }

    /**
     * These widgets start activities through the application context, so the starts are recorded
     * on the application's shadow; this returns the class name of the oldest start not yet taken,
     * and throws NullPointerException if none was recorded.
     */
    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void wallpaperWidgetSetsTheServersNextWallpaperThenTheWizardOffersTheHomeChooser() throws Exception {
        // no home app is the default yet: the system answers home with its chooser
        ResolveInfo chooser = HomeScreens.systemChooserAnswersHome();
        // The wallpaper stub serves the list the widget fetches; it is stopped before the wizard
        // part, which makes no requests.
        WallpaperServer server = WallpaperServer.start();
        try {
            AppSettings.getLauncherProvider().addSpecialItem(2L, 1, 2, 1, 1, 8);
            controller = Robolectric.buildActivity(Launcher.class).setup();
            HomeScreens.settle();
            CellLayout page = (CellLayout) controller.get().getWorkspace().getChildAt(2);
            // The wait compares references: the loop stops once getWallpaper returns a different
            // bitmap object, or after 500 rounds.
            Bitmap before = WallpaperShadow.getWallpaper();
            page.getChildAtCell(1, 2).findViewById(R.id.wallpaperChangeLabel).performClick();
            for (int i = 0; WallpaperShadow.getWallpaper() == before && i < 500; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            int shown = WallpaperShadow.getWallpaper().getPixel(0, 0);
            // the first of the server's list, orange (stored as a JPEG, so nearly its colour)
            assertTrue(Color.red(shown) > 0xF0 && Color.blue(shown) < 0x80);
        } finally {
            server.stop();
        }
        // the tip goes after three seconds, and the set-as-default wizard comes
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            // Each round moves the main looper's clock on by one second, ten seconds in all, well
            // past the three-second tip.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The wizard is the newest popup window the application's shadow recorded, and its action
        // button sends the home intent.
        PopupWindow wizard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        wizard.getContentView().findViewById(R.id.wizard_do_action).performClick();
        Intent home = shadowOf(controller.get()).getNextStartedActivity();
        // Only CATEGORY_HOME is checked, because the system answers that intent with the chooser
        // set up at the start.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // the user leaves the chooser without choosing: back on the home screen, the check asks again
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The top task is first the chooser activity and then the launcher; the idles of half a
        // second and one second let the launcher's check see each state in turn.
        shadowOf(am).setTasks(Collections.singletonList(task(new ComponentName("android", chooser.activityInfo.name))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(am).setTasks(Collections.singletonList(task(new ComponentName(controller.get(), Launcher.class))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The confirm button is present only in the newer popup, which tells it apart from the
        // wizard shown earlier.
        assertTrue(again.isShowing() && again.getContentView().findViewById(R.id.dl_trigger_dialog_confirm_btn) != null);
    }

    /**
     * Builds the minimal task record the foreground check needs; only topActivity is set.
     */
    private static ActivityManager.RunningTaskInfo task(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        return task;
    }
}
