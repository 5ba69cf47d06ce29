/*
 * Builds each settings screen with Robolectric, clicks its rows by view id and checks either the
 * LockSettings value the click stores or the intent it starts. Started screens are not launched,
 * so the next screen is built on its own. The lock-type tests read the startActivityForResult
 * intent and can feed a result back. The feedback test runs a local AppLockServer and waits for
 * the posted form.
 */
package com.evsavel.duprivacylock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.ResetNumberActivity2;

import com.baidu.ipcs.das.DasManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppLockServer;

/** Job 6: the settings screens store their choices and open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The plain Application runs no start-up, so LockSettings gets its context and DasManager is
     * initialised here, before any screen is built. The passcode and the BaseActivity reset are
     * also redone for every test, so no test depends on another's leftovers.
     */
    @Before
    public void setUp() {
        LockSettings.setContext(app);
        DasManager.getInstance().init(app);
        LockSettings.setPassword("1478");
        BaseActivity.resetState();
    }

    @Test
    public void rowsOpenTheirScreensAndStoreChoices() {
        SettingsActivity2 hub = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        hub.findViewById(R.id.rl_row0).performClick();
        assertEquals(PrivacyOptionsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        PrivacyOptionsActivity privacy = Robolectric.buildActivity(PrivacyOptionsActivity.class).setup().get();
        privacy.findViewById(R.id.secondary_row).performClick();
        assertFalse(LockSettings.isDisableWhileMultipleError());
        privacy.findViewById(R.id.primary_row).performClick();
        assertTrue(LockSettings.isConnectLineHidden());

        UnlockModeActivity mode = Robolectric.buildActivity(UnlockModeActivity.class).setup().get();
        mode.findViewById(R.id.lowmode_row).performClick();
        assertEquals("low", LockSettings.getUnlockModel());
    }

    @Test
    public void newLockTypeAsksForTheNewSecretFirst() {
        // With no lock type stored, picking passcode goes straight to ResetNumberActivity2 with
        // SkipVerifyOldPassword set to true.
        LockTypeActivity type = Robolectric.buildActivity(LockTypeActivity.class).setup().get();
        type.findViewById(R.id.passcode_row).performClick();
        Intent next = shadowOf(type).getNextStartedActivityForResult().intent;
        assertEquals(ResetNumberActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("SkipVerifyOldPassword", false));
    }

    @Test
    public void cancelledPasscodeCheckKeepsThePasscodeShown() {
        // Here lock type 1 is stored before the screen is built. The started intent is answered
        // with RESULT_CANCELED through receiveResult, which hands it to the activity's
        // onActivityResult.
        BasePreferences.setLockType(app, 1);
        LockTypeActivity type = Robolectric.buildActivity(LockTypeActivity.class).setup().get();
        type.findViewById(R.id.passcode_row).performClick();
        Intent check = shadowOf(type).getNextStartedActivityForResult().intent;
        shadowOf(type).receiveResult(check, Activity.RESULT_CANCELED, null);
        assertTrue(((RadioButton) type.findViewById(R.id.radio_passcode)).isChecked());
        assertFalse(((RadioButton) type.findViewById(R.id.radio_pattern)).isChecked());
    }

    @Test
    public void unlistedDelayOpensTheModeScreenAndItsPicker() {
        // The delay is stored before the screen is built; going by the test's name, 120000 is not
        // one of the values the screen lists.
        LockSettings.setUnlockLowDelayTime(120000L);
        UnlockModeActivity mode = Robolectric.buildActivity(UnlockModeActivity.class).setup().get();
        mode.findViewById(R.id.automode).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void feedbackIsPostedOnlyWithContentAndEmail() throws Exception {
        // The local server collects each posted form in its feedback list; the finally block stops
        // it even when an assertion fails.
        AppLockServer server = AppLockServer.start("owner@example.com");
        try {
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            // Three clicks walk through the checks in order: empty content, then empty contact,
            // then success. Each assertion reads the toast from the click just before it.
            feedback.findViewById(R.id.submit_button).performClick();
            assertEquals(app.getString(R.string.feedback_content_cannot_be_empty), toastText());
            ((EditText) feedback.findViewById(R.id.input_content)).setText("It works");
            feedback.findViewById(R.id.submit_button).performClick();
            assertEquals(app.getString(R.string.feedback_contact_cannot_be_empty), toastText());
            assertFalse(feedback.isFinishing());

            ((EditText) feedback.findViewById(R.id.input_email)).setText("me@example.com");
            feedback.findViewById(R.id.submit_button).performClick();
            assertEquals(app.getString(R.string.feedback_succeeded), toastText());
            // The post arrives after the success toast, so the loop polls for up to 50 × 100 ms =
            // 5 s; if nothing arrives, get(0) fails.
            for (int i = 0; i < 50 && server.feedback.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals("It works", server.feedback.get(0).get("content"));
            assertEquals("me@example.com", server.feedback.get(0).get("contact"));
        } finally {
            server.stop();
        }
    }

    /**
     * The app's toasts use a custom view, so the text is read from its toast_text child. This
     * throws if no toast has been shown, because getLatestToast then gives null.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
