/*
 * Robolectric tests of SetDefaultManager. The first calls tryTriggerScenario ten times and checks
 * which calls prompt. The second shows the wizard, presses its button, and then makes home resolve
 * to this launcher with the launcher on top. It checks that the instruction bar's window goes
 * away, that pendingCheck ends false, and that no new popup was shown.
 */
package com.baidu.dulauncher.setdefault;

import com.duapps.dulauncher.HomeScreens;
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
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SetDefaultManagerTest {

    /** A scenario with an interval of 3 and a limit of 3 prompts on clicks 1, 4 and 7 of a day, then no more. */
    @Test
    public void wizardKeepsToItsIntervalAndDailyLimit() {
        // The chooser has to answer home, otherwise this launcher could already count as default.
        HomeScreens.systemChooserAnswersHome();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        StringBuilder shown = new StringBuilder();
        // Ten calls in a row stand for ten clicks on one day; 'x' marks a call that triggered.
        for (int click = 1; click <= 10; click++) {
            shown.append(SetDefaultManager.tryTriggerScenario(Scenario.boost) ? 'x' : '.');
        }
        // With interval 3, calls 1, 4 and 7 trigger; that uses up the limit of 3, so call 10, the
        // next in step, gives '.'.
        assertEquals("x..x..x...", shown.toString());
        controller.pause().stop().destroy();
    }

    /**
     * The wizard's button shows the instruction bar and opens the home chooser; once the user has chosen this
     * launcher there, the check takes the bar away and, back on the home screen, does not ask again.
     */
    @Test
    public void choosingThisLauncherInTheChooserEndsTheCheck() throws Exception {
        // The intent the chooser answers, used below to replace its resolution.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        HomeScreens.systemChooserAnswersHome();
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        assertTrue(DefaultLauncherWizard.getInstance().showWizard(Scenario.boost));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow wizard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // wizard_do_action is the wizard's button.
        wizard.getContentView().findViewById(R.id.wizard_do_action).performClick();
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Counts the views added straight through the window manager while the bar is shown, for
        // comparison after the check.
        int withBar = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().size();
        // the user picks this launcher: home now resolves to it
        shadowOf(pm).removeResolveInfosForIntent(homeIntent, "android");
        // With the chooser's entry for "android" removed above, this ResolveInfo makes home
        // resolve to this app's Launcher.
        ResolveInfo own = new ResolveInfo();
        own.activityInfo = new ActivityInfo();
        own.activityInfo.packageName = controller.get().getPackageName();
        own.activityInfo.name = Launcher.class.getName();
        shadowOf(pm).addResolveInfoForIntent(homeIntent, own);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // This launcher as the top task stands for the user coming back to the home screen.
        task.topActivity = new ComponentName(controller.get(), Launcher.class);
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Two seconds of looper time lets the pending check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One view fewer means the bar's window was removed.
        assertEquals(withBar - 1, ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().size());
        assertFalse(SetDefaultManager.getInstance().pendingCheck);
        // The latest popup is still the first wizard, so the check showed no new one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == wizard);
        controller.pause().stop().destroy();
    }
}
