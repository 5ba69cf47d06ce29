/*
 * Checks the splash overlay against the stored privacy agreement. The start helper writes the
 * agreement flag before it builds the launcher, because the overlay decides when it is created
 * whether to inflate. The main looper is then advanced by set amounts of time so that the
 * overlay's delayed steps run.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewStub;

import com.baidu.util.AppSettings;
import com.baidu.util.PreferenceUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash overlay: shown over the home screen until the privacy policy is agreed to. */
@RunWith(RobolectricTestRunner.class)
public class SplashOverlayTest {
    private ActivityController<Launcher> controller;

    private Launcher start(boolean agreed) throws InterruptedException {
        AppSettings.getInstance().setAgreePrivacy(agreed);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        return controller.get();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void okRecordsTheAgreementAndATapOnTheHintEndsTheSplash() throws Exception {
        Launcher launcher = start(false);
        assertTrue(SplashOverlay.getInstance().isShowing());
        launcher.findViewById(R.id.splash_btn_ok).performClick();
        assertTrue(PreferenceUtil.getBoolean2("bdsplash.splash_agree_privacy"));
        // Two seconds of main-looper time run the delayed work that follows the OK press; by then
        // the left panel is gone from the view tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(launcher.findViewById(R.id.splash_layout_left));
        launcher.findViewById(R.id.splash_txt_tab_hint).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(SplashOverlay.getInstance().isShowing());
        assertNull(launcher.findViewById(R.id.splash_layout));
    }

    @Test
    public void noSplashOnceAgreed() throws Exception {
        Launcher launcher = start(true);
        // The splash stub stays uninflated, so its id still finds the ViewStub itself.
        assertTrue(launcher.findViewById(R.id.splash_layout) instanceof ViewStub);
    }
}
