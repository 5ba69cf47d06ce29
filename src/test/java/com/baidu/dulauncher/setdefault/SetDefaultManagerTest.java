package com.baidu.dulauncher.setdefault;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.duapps.dulauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SetDefaultManagerTest {

    /** A scenario with an interval of 3 and a limit of 3 prompts on clicks 1, 4 and 7 of a day, then no more. */
    @Test
    public void wizardKeepsToItsIntervalAndDailyLimit() {
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        StringBuilder shown = new StringBuilder();
        for (int click = 1; click <= 10; click++) {
            shown.append(SetDefaultManager.tryTriggerScenario(Scenario.boost) ? 'x' : '.');
        }
        assertEquals("x..x..x...", shown.toString());
        controller.pause().stop().destroy();
    }
}
