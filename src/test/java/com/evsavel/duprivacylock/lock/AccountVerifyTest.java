package com.evsavel.duprivacylock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.AppLockServer;

/** Job 5: a forgotten PIN is reset after signing in with the recovery account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountVerifyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppLockServer signIn;
    /** Opens the account screen as the system-switch lock does, to go home when left. */
    private boolean goHome;

    @Before
    public void setUp() {
        LockSettings.setContext(app);
        DasManager.getInstance().init(app);
        BasePreferences.setLockType(app, 1);
        LockSettings.setPassword("2580");
        LockSettings.setForgotPasswordEmail("owner@example.com");
    }

    @After
    public void tearDown() {
        signIn.stop();
    }

    /** Opens the recovery from the PIN screen's menu and signs in; returns the account screen. */
    private AccountVerifyActivity signInAs(String account) throws Exception {
        signIn = AppLockServer.start(account);
        Intent intent = PatternLockCallback.getIntentForMode(PasswordMode.UNLOCKAPP, app).putExtra("packageName", "com.example.bank");
        BaseLockActivity2 lock = Robolectric.buildActivity(DecoyAwareUnlockActivity.class, intent).setup().get();
        lock.findViewById(R.id.lock_pretend_overflow).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_forget).performClick();
        Intent recovery = shadowOf(lock).getNextStartedActivityForResult().intent.putExtra("go_home_if_click_back", goHome);

        AccountVerifyActivity verify = Robolectric.buildActivity(AccountVerifyActivity.class, recovery).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_ok).performClick();
        WebView page = verify.findViewById(R.id.verify_web_view);
        // The test is the browser: it opens the sign-in page and follows the redirect.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        shadowOf(page).getWebViewClient().onPageStarted(page, redirect, null);
        // The check runs while its progress dialog shows; it ends with the reset screen or the
        // account dialog again.
        for (int i = 0; i < 50 && shadowOf(verify).peekNextStartedActivityForResult() == null
                && ShadowDialog.getLatestDialog() != verify.dialog; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return verify;
    }

    @Test
    public void recoveryAccountOpensResetWithoutOldPin() throws Exception {
        AccountVerifyActivity verify = signInAs("owner@example.com");
        Intent reset = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(ResetNumberActivity.class.getName(), reset.getComponent().getClassName());
        assertTrue(reset.getBooleanExtra("SkipVerifyOldPassword", false));
    }

    @Test
    public void recoveryAccountWithAccentOpensReset() throws Exception {
        LockSettings.setForgotPasswordEmail("jos\u00e9@example.com");
        AccountVerifyActivity verify = signInAs("jos\u00e9@example.com");
        Intent reset = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(ResetNumberActivity.class.getName(), reset.getComponent().getClassName());
    }

    @Test
    public void goHomeScreenWaitsForResetResult() throws Exception {
        goHome = true;
        AccountVerifyActivity verify = signInAs("owner@example.com");
        Intent reset = shadowOf(verify).getNextStartedActivityForResult().intent;
        // The reset screen coming up pauses this one, which must stay for the reset's result.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(verify);
        assertFalse(verify.isFinishing());
        shadowOf(verify).receiveResult(reset, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void otherAccountIsRefused() throws Exception {
        AccountVerifyActivity verify = signInAs("someone@example.org");
        assertNull(shadowOf(verify).getNextStartedActivityForResult());
        String message = ((TextView) verify.dialog.findViewById(R.id.dialog_message)).getText().toString();
        assertEquals(app.getString(R.string.verify_account_error, "someone@example.org", "owner@example.com"), message);
    }
}
