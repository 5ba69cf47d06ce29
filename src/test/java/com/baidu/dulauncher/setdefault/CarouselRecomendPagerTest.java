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
public class CarouselRecomendPagerTest {

    /** The wizard's carousel offers setting this launcher as default; its button opens the home chooser and the wizard closes. */
    @Test
    public void carouselsSetDefaultPageOpensTheChooserAndClosesTheWizard() {
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        assertTrue(DefaultLauncherWizard.getInstance().showWizard(Scenario.boost));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow wizard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CarouselRecomendPager pager = find(wizard.getContentView(), CarouselRecomendPager.class);
        View page = pager.getChildAt(0);
        assertEquals(controller.get().getString(R.string.dl_auto_suggestion_page_title_boost),
                ((TextView) page.findViewById(R.id.as_page_title_text)).getText().toString());
        page.findViewById(R.id.as_page_action_btn).performClick();
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // the chooser is on top meanwhile
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("android", chooser.activityInfo.name);
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(wizard.isShowing());
        // the instruction bar stays over the chooser until the user comes back; it is a window of the process
        DefaultLauncherWizard.dismissToast();
        controller.pause().stop().destroy();
    }

    private static <T extends View> T find(View view, Class<T> type) {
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
