package com.evsavel.duprivacylock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evsavel.duprivacylock.MainActivity2;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.guide.GuideActivity;
import com.takwolf.android.lock9.Lock9View;

import com.baidu.ipcs.das.DasManager;
import com.duapps.dulauncher.HomeScreens;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.TestLauncherApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 1: the first set-up, from the app lock's drawer icon and entry to a stored secret. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetUpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LockSettings.setContext(app);
        DasManager.getInstance().init(app);
    }

    @Test
    public void guideLeadsToPatternThatMustBeConfirmed() {
        Activity main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.hideStartPageBtn).performClick();
        Intent reset = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());

        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        Lock9View view = screen.findViewById(R.id.lock_9_view);
        PatternDrawing.draw(view, "1235");
        PatternDrawing.draw(view, "1236");
        assertFalse("a different confirmation is refused", LockSettings.hasPassword());
        PatternDrawing.draw(view, "1235");
        PatternDrawing.draw(view, "1235");
        assertTrue(LockSettings.checkPassword("1235"));
        assertFalse("the pattern is not kept as it was drawn",
                "1235".equals(app.getSharedPreferences("lock_settings", 0).getString("password", "")));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    @Config(application = TestLauncherApplication.class)
    public void theDrawersAppLockIconStartsTheEntryWhoseFirstStartOpensTheGuide() throws Exception {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        app.sendBroadcast(new Intent("daldato.intent.action.shortcut.appdrawer").addCategory("category_dxshortcut"));
        HomeScreens.settle();
        HomeScreens.app(home.get().findViewById(com.duapps.dulauncher.R.id.all_apps_view), "App Lock").performClick();
        Intent entry = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), entry.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity2.class, entry).setup().get();
        assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.pause().stop().destroy();
    }

    @Test
    public void pinSetUpStoresFourDigits() throws Exception {
        BasePreferences.setLockType(app, 1);
        Intent reset = PatternLockCallback.getIntentForMode(PasswordMode.RESET, app);
        ResetNumberActivity screen = Robolectric.buildActivity(ResetNumberActivity.class, reset).setup().get();
        type(screen, "2580");
        type(screen, "2580");
        assertTrue(LockSettings.checkPassword("2580"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** Types a PIN on the keypad and lets the check that follows run. */
    static void type(Activity screen, String pin) throws InterruptedException {
        int[] keys = {R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3, R.id.pin_key_4,
                R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7, R.id.pin_key_8, R.id.pin_key_9};
        for (char c : pin.toCharArray()) {
            screen.findViewById(keys[c - '0']).performClick();
        }
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void entryKeepsFirstGoogleAccountForRecovery() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.google"));
        Robolectric.buildActivity(MainActivity2.class).setup();
        assertEquals("owner@example.com", LockSettings.getForgotPasswordEmail());
    }
}
