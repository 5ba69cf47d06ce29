/*
 * PasswordActivity-based lock screen with the same pretend-screen flow as
 * DecoyAwareUnlockActivity. A non-zero pretend mode starts LaunchLockActivity with the mode as
 * request code, and a non-OK result for codes 0 to 2 makes onResume cancel. The screen also closes
 * with result 12 when the lock type is not 0. checkPackage unlocks on a LockSettings match;
 * otherwise it records the error, shows the menu from the fifth error on and refreshes the status.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.pretend.LaunchLockActivity;

public class LockScreenActivity extends PasswordActivity {

    private boolean resultReceived = false;
    /**
     * Cleared by a non-OK pretend-screen result; onResume then cancels instead of refreshing.
     */
    private boolean canContinue = true;
    private int pretendMode = 0;

    /**
     * Set in finish, so onStop counts 100512 only for stops that were not deliberate closes.
     */
    private boolean finishing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPhotoEnabled(true);

        if (!resultReceived) {
            pretendMode = BasePreferences.getPretendMode(getApplicationContext());
            if (pretendMode != 0) {
                Intent intent = new Intent(this, LaunchLockActivity.class);
                intent.putExtra("mode", pretendMode);
                // The mode is used as the request code and is matched in onActivityResult only
                // when it is 0, 1 or 2.
                startActivityForResult(intent, pretendMode);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
            case 1:
            case 2:
                if (resultCode != Activity.RESULT_OK) {
                    canContinue = false;
                }
                resultReceived = true;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no password there is nothing to check, so the screen reports RESULT_OK at once.
        if (!LockSettings.hasPassword()) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (!canContinue) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                refreshStatus();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                DasManager.getInstance().increment(100512);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        finishing = true;
    }

    @Override
    public final boolean checkPackage(String password) {
        if (LockSettings.checkPassword(password)) {
            LockSettings.resetPasswordErrors();
            setResult(RESULT_OK);
            finish();
            DasManager.getInstance().increment(100511);
            return true;
        } else {

            int errors = LockSettings.recordPasswordError();
            // The returned error count is compared with 5, so the fifth and every later failure
            // open the menu; the lockout option only adds the 100515 count.
            if (errors >= 5) {
                if (LockSettings.isDisableWhileMultipleError()) {
                    DasManager.getInstance().increment(100515);
                }
                showMenu();
            }

            refreshStatus();

            DasManager.getInstance().increment(100514);
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any lock type other than 0 closes this screen with result 12, mirroring
        // BaseLockActivity2's check against type 1.
        if (BasePreferences.getLockType(this) != 0) {
            setResult(12);
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setResult(11);

        if (!finishing) {
            DasManager.getInstance().increment(100512);
        }

        // The screen is finished on stop only when no pretend mode is set and PasswordActivity's
        // verifyPending is false, so it cannot reappear when the user goes back.
        if (pretendMode == 0 && !verifyPending) {
            Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
            finish();
        }
    }
}
