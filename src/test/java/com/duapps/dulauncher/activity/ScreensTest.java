/*
 * Each test starts the launcher and follows the intent that it or a child screen records. It then
 * builds the target screen from that intent with open, which also asserts that the intent names
 * the expected class. Rows in the preference and picker lists are found by their visible text
 * through clickRow, so the tests don't depend on row positions. Where a screen's work finishes off
 * the main thread or against a stub server, the test polls with short sleeps while idling the main
 * looper. Stub servers are stopped in finally, and the launcher is torn down after each test that
 * started one.
 */
package com.duapps.dulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.HomeScreens;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;
import com.duapps.test.TestIconCacheActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppLockServer;
import stubs.UpdateServer;

/**
 * The launcher's other screens, each opened from where the running launcher opens it: settings,
 * feedback, help and about, the activity picker, the splash, the second home entry, the icon-cache screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<Launcher> controller;

    @Before
    public void installApps() {
        HomeScreens.installDefaultApps(context);
    }

    private Launcher start() throws InterruptedException {
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        return controller.get();
    }

    @After
    public void finish() {
        // Some tests never start the launcher, so the controller may still be null here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Fails early with a clear class-name mismatch if the intent goes somewhere else; otherwise
     * the activity is created, started and resumed from that exact intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the row of list that shows text. */
    private static void clickRow(ListView list, String text) {
        // Gives the list a concrete size before any click, 480 px wide and at most 4000 px tall,
        // then lays it out at that size.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh from the adapter with no view to reuse, so rows off screen
            // are found too; the first row whose texts include the wanted one is clicked with its
            // real position and id.
            View row = list.getAdapter().getView(i, null, list);
            java.util.List<String> texts = new java.util.ArrayList<String>();
            HomeScreens.texts(row, texts);
            if (texts.contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // If no row matches, the test fails and names the missing text.
        throw new AssertionError("no row " + text);
    }

    /**
     * Searches a view tree depth-first for the first ListView and returns null if there is none;
     * it is used where the picker's list has no known id.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theRenderModeChosenInTheSettingsIsUsedAtTheNextStart() throws Exception {
        Launcher launcher = start();
        launcher.onOptionsItemSelected(new RoboMenuItem(8));
        LauncherSettingsActivity settings = open(LauncherSettingsActivity.class, shadowOf(launcher).getNextStartedActivity());
        // The row's text is the summary prefix plus the current mode, so this finds the row while
        // it still shows Software.
        clickRow(settings.getListView(), context.getString(R.string.pref_render_summary) + "Software");
        android.app.AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the choices is the one whose name the summary shows afterwards, Hardware.
        shadowOf(choices).clickOnItem(1);
        choices.dismiss(); // the choice is taken when its dialog closes
        // Runs the work that the dialog's dismissal posts, so the preference is updated before its
        // summary is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListPreference mode = (ListPreference) settings.findPreference("pref_render_mode");
        assertEquals(context.getString(R.string.pref_render_summary) + "Hardware", mode.getSummary());
        controller.pause().stop().destroy();
        // A fresh start applies the stored mode to the window, which shows in the
        // hardware-acceleration flag.
        launcher = start();
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0);
    }

    @Test
    public void theSettingsUpdateRowAsksTheUpdateServer() throws Exception {
        // The update singleton keeps the application of its first use, another test's in this sandbox.
        java.lang.reflect.Field single = unnamed.UpdateManager.class.getDeclaredField("instance");
        single.setAccessible(true);
        // Clearing the static instance makes the next use build it again with this test's
        // application.
        single.set(null, null);
        Launcher launcher = start();
        launcher.onOptionsItemSelected(new RoboMenuItem(8));
        LauncherSettingsActivity settings = open(LauncherSettingsActivity.class, shadowOf(launcher).getNextStartedActivity());
        // The stub is started after the settings screen is open and before the row is clicked,
        // since the click is what asks the server.
        UpdateServer server = UpdateServer.start(2, "2.0", 0, new byte[10]);
        try {
            clickRow(settings.getListView(), context.getString(R.string.settings_now_version));
            Intent ask = null;
            // The download prompt is started on the application rather than on an activity, so the
            // wait reads the application's started activities, for up to 100 rounds of 50 ms.
            for (int i = 0; i < 100 && ask == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals("com.duapps.dulauncher.update.DownloadAskActivity", ask.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void feedbackIsPostedToTheFeedbackServer() throws Exception {
        AppLockServer server = AppLockServer.start("me@example.com");
        try {
            Launcher launcher = start();
            launcher.onOptionsItemSelected(new RoboMenuItem(12));
            FeedbackDialog feedback = open(FeedbackDialog.class, shadowOf(launcher).getNextStartedActivity());
            // Send starts disabled while the input fields are empty.
            assertFalse(feedback.findViewById(R.id.send_btn).isEnabled());
            ((EditText) feedback.findViewById(R.id.input_editor)).setText("me");
            ((EditText) feedback.findViewById(R.id.input_editor_2)).setText("example.com");
            feedback.findViewById(R.id.send_btn).performClick();
            // The screen finishes once the post completes, so finishing is the signal to stop
            // waiting; the stub server then holds the address built from the two fields.
            for (int i = 0; i < 100 && !feedback.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(feedback.isFinishing());
            assertEquals("me@example.com", server.feedback.get(0).get("email"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theHelpRowOpensTheAboutScreenWhichStoresTheUserExperienceChoiceAndOpensThePrivacyPage() throws Exception {
        Launcher launcher = start();
        launcher.onOptionsItemSelected(new RoboMenuItem(8));
        LauncherSettingsActivity settings = open(LauncherSettingsActivity.class, shadowOf(launcher).getNextStartedActivity());
        clickRow(settings.getListView(), context.getString(R.string.settings_help));
        LauncherHelperActivity about = open(LauncherHelperActivity.class, shadowOf(settings).getNextStartedActivity());
        CheckBox experience = about.findViewById(R.id.radioButton1);
        // The user experience option starts checked; one click turns it off, and the setting is
        // written at once.
        assertTrue(experience.isChecked());
        experience.performClick();
        assertFalse(unnamed.DeviceUtils.isUserExperienceEnabled());
        about.findViewById(R.id.tv_about_mail).performClick();
        // The two links are told apart by the come_from extra, 1 for mail and 2 for privacy; 0 is
        // the default read when the extra is missing.
        assertEquals(1, shadowOf(about).getNextStartedActivity().getIntExtra("come_from", 0));
        about.findViewById(R.id.tv_privacy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(2, privacy.getIntExtra("come_from", 0));
        HelperActivity help = open(HelperActivity.class, privacy);
        WebView page = help.findViewById(R.id.webview);
        assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset fails the test if help.html is not packaged, which the recorded URL
        // alone doesn't show.
        context.getAssets().open("help.html").close();
        ((unnamed.HelpJsInterface) shadowOf(page).getJavascriptInterface("Android")).close();
        // The page's JavaScript close call finishes the help screen.
        assertTrue(help.isFinishing());
    }

    @Test
    public void theAppPickedForAnEmptyCellIsAddedThere() throws Exception {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(1);
        // Finds the first empty column in row 0 of page 1, which is where the picked app should
        // land.
        int x = 0;
        while (page.getChildAtCell(x, 0) != null) {
            x++;
        }
        int[] px = new int[2];
        page.cellToPixel(x, 0, px);
        // The down event 5 px inside the cell tells the page where the long press happens.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px[0] + 5, px[1] + 5, 0));
        assertTrue(page.performLongClick());
        // The first option in the long-press menu starts the picker for a result.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        DXActivityPicker picker = open(DXActivityPicker.class, pick.intent);
        clickRow(findList(picker.getWindow().getDecorView()), "Notes");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Hands the picker's result intent to the launcher as its activity result; settling lets
        // the new item reach the page.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        HomeScreens.settle();
        View added = page.getChildAtCell(x, 0);
        assertNotNull(added);
        assertEquals("Notes", String.valueOf(((ItemInfo) added.getTag()).title));
    }

    @Test
    public void theSplashFromTheAppListHandsOnToTheHomeScreen() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The app's own launcher entry has to resolve to the splash screen, so the test starts
        // from what the app list would open.
        ResolveInfo entry = context.getPackageManager().resolveActivity(main, 0);
        assertEquals(SplashScreenActivity.class.getName(), entry.activityInfo.name);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class,
                main.setClassName(context, entry.activityInfo.name)).setup();
        // Window focus starts the splash's hand-off; the splash is then polled until it finishes,
        // for up to about 5 s.
        splash.windowFocusChanged(true);
        for (int i = 0; i < 100 && !splash.get().isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.get().isFinishing());
        assertEquals(Launcher.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSecondHomeEntryClosesAtOnce() {
        // setup alone is enough for this screen to finish.
        assertTrue(Robolectric.buildActivity(DXHome2.class).setup().get().isFinishing());
    }

    @Test
    public void theIconCacheScreenListsTheCachedIcons() throws Exception {
        start();
        // Read after the start, when the home screen has loaded its icons; at least three are
        // expected from the default apps.
        int cached = ((com.duapps.dulauncher.LauncherApplication) context).getIconCache().cacheEntries.size();
        assertTrue(cached >= 3);
        TestIconCacheActivity screen = Robolectric.buildActivity(TestIconCacheActivity.class).setup().get();
        assertEquals("The size of Icons in IconCache is " + cached,
                ((TextView) screen.findViewById(R.id.icon_count_view)).getText().toString());
        GridView grid = screen.findViewById(R.id.gridview);
        assertEquals(cached, grid.getAdapter().getCount());
        // Clicking the first cell shows a toast with that icon's label.
        grid.performItemClick(null, 0, 0);
        assertEquals(String.valueOf(((com.duapps.dulauncher.IconCacheEntry) screen.icons.get(0)).label),
                ShadowToast.getTextOfLatestToast());
    }
}
