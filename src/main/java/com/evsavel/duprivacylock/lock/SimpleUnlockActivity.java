/*
 * BaseLockActivity2 screen without the pretend-screen step. On resume it finishes with RESULT_OK
 * when no password exists, or refreshes the tips. verifyPassword accepts a LockSettings match, or
 * counts the error and, from the fifth error on, shows the overflow menu unless embedded. Back
 * presses and stops that are not deliberate closes each count 100512 with DasManager.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.ipcs.das.DasManager;

public class SimpleUnlockActivity extends BaseLockActivity2 {

    /**
     * Set in finish, so onStop skips the 100512 count for deliberate closes.
     */
    private boolean finishing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPhotoEnabled(true);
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
    public void onResume() {
        super.onResume();
        if (!LockSettings.hasPassword()) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            refreshTips();
        }
    }

    @Override
    public boolean verifyPassword(String password) {
        if (LockSettings.checkPassword(password)) {
            LockSettings.resetPasswordErrors();
            setResult(Activity.RESULT_OK);
            finish();
            DasManager.getInstance().increment(100511);
            return true;
        } else {
            int errors = LockSettings.recordPasswordError();
            // The fifth and every later failure open the menu, but only when the screen is not
            // embedded.
            if (errors >= 5) {
                if (LockSettings.isDisableWhileMultipleError()) {
                    DasManager.getInstance().increment(100515);
                }
                if (!embedded)
                    showMenu();
            }
            refreshTips();
            DasManager.getInstance().increment(100514);
            return false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike DecoyAwareUnlockActivity, this screen is not finished on stop.
        setResult(11);
        if (!finishing)
            DasManager.getInstance().increment(100512);
    }
}
