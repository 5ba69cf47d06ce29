/*
 * Builds lock screens from the unlock-mode intent with a package extra and enters secrets on them,
 * starting from the pattern 1478 stored in setUp. Tests draw wrong patterns to reach the error
 * count, the lockout and the menu, and also set a disguise mode and switch to PIN locking. Others
 * turn on break-in capture so that enough wrong entries make the front camera visible. A correct
 * entry ends the screen with RESULT_OK and marks the package unlocked in the temporary cache.
 * install registers a package with a label so that the break-in record can carry the app's name.
 */
package com.evsavel.duprivacylock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.d.photo.PhotoDatabase;
import com.evsavel.duprivacylock.pretend.LaunchLockActivity;
import com.evsavel.duprivacylock.view.FrontPhotoCaptureSurfaceView;
import com.takwolf.android.lock9.Lock9View;

import com.baidu.ipcs.das.DasManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 4: unlocking a locked app with its pattern or PIN. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnlockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LockSettings.setContext(app);
        DasManager.getInstance().init(app);
        LockSettings.setPassword("1478");
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Which screen class the intent names follows from the lock type set before the call.
     */
    private Intent unlock(String packageName) {
        Intent intent = PatternLockCallback.getIntentForMode(PasswordMode.UNLOCKAPP, app);
        return intent.putExtra("packageName", packageName);
    }

    @Test
    public void rightPatternOpensTheAppAndWrongOnesLeadToLockoutAndMenu() {
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, unlock("com.example.mail")).setup().get();
        Lock9View view = screen.findViewById(R.id.lock_9_view);
        // Four wrong drawings are counted but leave the screen open.
        for (int i = 0; i < 4; i++) {
            PatternDrawing.draw(view, "1236");
        }
        assertEquals(4, LockSettings.getPasswordErrorCount());
        assertFalse(screen.isFinishing());
        // The fifth wrong drawing starts a lockout, disables the pattern view and opens the menu
        // popup.
        PatternDrawing.draw(view, "1236");
        assertTrue("locked out after five errors", LockSettings.getLockoutRemainingMillis() > 0);
        assertFalse(view.isEnabled());
        assertNotNull("the menu opens", shadowOf(app).getLatestPopupWindow());

        // Errors are reset and a fresh screen is built, because the lockout left the first
        // screen's view disabled.
        LockSettings.resetPasswordErrors();
        LockScreenActivity again = Robolectric.buildActivity(LockScreenActivity.class, unlock("com.example.mail")).setup().get();
        PatternDrawing.draw((Lock9View) again.findViewById(R.id.lock_9_view), "1478");
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(TemporaryUnlockCache.getInstance().isUnlocked("com.example.mail"));
    }

    @Test
    public void disguiseComesFirstWhereSet() {
        // With pretend mode 1, the first activity the lock screen starts is LaunchLockActivity.
        BasePreferences.setPretendMode(app, 1);
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, unlock("com.example.chat")).setup().get();
        assertEquals(LaunchLockActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void wrongPinIsCountedAndPhotographedRightPinOpensTheApp() throws Exception {
        BasePreferences.setLockType(app, 1);
        // The stored secret becomes 2580 for this test.
        LockSettings.setPassword("2580");
        Intent intent = unlock("com.example.bank");
        assertEquals(DecoyAwareUnlockActivity.class.getName(), intent.getComponent().getClassName());
        install("com.example.bank", "Bank");
        LockSettings.setBreakInSwitch(true);
        // A break-in count of 1 makes the first wrong PIN start the front camera.
        LockSettings.setBreakInTime(1);
        DecoyAwareUnlockActivity screen = Robolectric.buildActivity(DecoyAwareUnlockActivity.class, intent).setup().get();
        // 1111 does not match 2580, so the error count goes to 1.
        SetUpTest.type(screen, "1111");
        assertEquals(1, LockSettings.getPasswordErrorCount());
        assertEquals("the wrong PIN starts the front camera", View.VISIBLE, screen.findViewById(R.id.front_camera).getVisibility());
        SetUpTest.type(screen, "2580");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(TemporaryUnlockCache.getInstance().isUnlocked("com.example.bank"));
    }

    @Test
    public void wrongPatternsUpToTheBreakInCountTakeAFrontCameraPhoto() throws Exception {
        install("com.example.mail", "Mail");
        LockSettings.setBreakInSwitch(true);
        // With a count of 2, the camera stays invisible after one wrong pattern and becomes
        // visible after the second.
        LockSettings.setBreakInTime(2);
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, unlock("com.example.mail")).setup().get();
        Lock9View view = screen.findViewById(R.id.lock_9_view);
        FrontPhotoCaptureSurfaceView camera = screen.findViewById(R.id.front_camera);
        PatternDrawing.draw(view, "1236");
        assertEquals(View.INVISIBLE, camera.getVisibility());
        PatternDrawing.draw(view, "1236");
        assertEquals("the front camera starts", View.VISIBLE, camera.getVisibility());

        // One frame is fed by hand: 640 × 480 × 3 / 2 = 460800 bytes, the size of a 640 by 480
        // preview frame at one and a half bytes per pixel, passed along with camera 1.
        camera.onPreviewFrame(new byte[640 * 480 * 3 / 2], Camera.open(1));
        // The photo is saved later, so the test checks up to 300 times, 30 ms apart (about 9 s),
        // for hasNewBreakInPhoto.
        for (int i = 0; i < 300 && !LockSettings.hasNewBreakInPhoto(); i++) {
            Thread.sleep(30);
        }
        // The saved row holds the label given by install along with the package name, which is why
        // install runs before the screen is built.
        try (Cursor c = new PhotoDatabase(app).getReadableDatabase().query("photos", new String[] {"name", "package"}, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Mail", c.getString(0));
            assertEquals("com.example.mail", c.getString(1));
        }
    }
}
