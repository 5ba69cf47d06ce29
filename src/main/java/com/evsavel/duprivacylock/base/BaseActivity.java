/*
 * Every page shares static fields for the number of started pages, whether a lock screen is in
 * front and whether the password was entered. onStart asks for the password when it has not been
 * entered, onStop clears it when the last page stops, and lock and reset screens update these
 * fields through the static hooks.
 */
package com.evsavel.duprivacylock.base;

import android.app.Activity;
import android.content.Intent;

import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.PasswordMode;
import com.evsavel.duprivacylock.lock.PatternLockCallback;

/**
 * Base of the app lock's own pages. Once the user has left the pages (none of them started, no
 * lock screen on top) or the screen went off, the next page to start asks for the password again;
 * without it the user goes back to the home screen.
 */
public class BaseActivity extends Activity {
    /** Request code of the password check. */
    private static final int REQUEST_VERIFY = 7001;
    /** Pages started and not yet stopped. */
    private static int startedPages = 0;
    /** A lock screen or reset screen is in front of the pages. */
    private static boolean lockScreenShown = false;
    /** The password has been entered since the user last left the pages. */
    private static boolean verified = false;

    @Override
    protected void onStart() {
        super.onStart();
        // The count goes up before the check, so onStop's decrement stays balanced even when the
        // check opens the lock screen.
        startedPages++;
        // While a lock screen is already in front, a restarting page does not stack a second one
        // on top of it.
        if (!verified && !lockScreenShown && LockSettings.hasPassword()) {
            startActivityForResult(PatternLockCallback.getIntentForMode(PasswordMode.VERIFY, this), REQUEST_VERIFY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VERIFY) {
            if (resultCode == RESULT_OK) {
                // After this the current page and every later page skip the check until the user
                // leaves the pages.
                resetState();
            } else {
                // Any other result, for example backing out of the lock screen, sends the user to
                // the home screen instead of showing the page.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedPages--;
        // A rotation stops and restarts the same page, so isChangingConfigurations keeps it from
        // ending the session. A stop while a lock screen is in front does not clear verified.
        if (startedPages <= 0 && !lockScreenShown && !isChangingConfigurations()) {
            // The count is clamped to zero so that an extra stop cannot leave it negative.
            startedPages = 0;
            verified = false;
        }
    }

    /** Called by a lock or reset screen when it is created. */
    public static void onCreated(Activity lockScreen) {
        lockScreenShown = true;
    }

    /** Called by a lock screen when it stops. */
    public static void onLockScreenStopped() {
        lockScreenShown = false;
    }

    /** Called by a reset screen when it stops. */
    public static void onPageStopped() {
        lockScreenShown = false;
    }

    /** The password was entered: the pages open without asking again. */
    public static void resetState() {
        verified = true;
    }

    /** Screen off or on: the pages ask for the password again. */
    public static void onScreenStateChanged() {
        verified = false;
    }
}
