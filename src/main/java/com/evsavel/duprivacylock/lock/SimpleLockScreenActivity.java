/*
 * PasswordActivity screen without the pretend-screen or lock-type checks. On resume it finishes
 * with RESULT_OK when no password exists, or refreshes the status. checkPackage accepts a
 * LockSettings match, or counts the error and, from the fifth error on, shows the menu unless
 * embedded. Back presses and stops that are not deliberate closes each count 100512 with
 * DasManager.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.ipcs.das.DasManager;

public class SimpleLockScreenActivity extends PasswordActivity {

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
            refreshStatus();
        }
    }

    @Override
    public boolean checkPackage(String password) {
        if (LockSettings.checkPassword(password)) {
            LockSettings.resetPasswordErrors();
            setResult(Activity.RESULT_OK);
            finish();
            DasManager.getInstance().increment(100511);
            return true;
        } else {
            int errors = LockSettings.recordPasswordError();
            // From the fifth returned error onward the lockout option adds the 100515 count, and
            // embedded screens never open the menu.
            if (errors >= 5) {
                if (LockSettings.isDisableWhileMultipleError()) {
                    DasManager.getInstance().increment(100515);
                }

                if (!embedded)
                    showMenu();
            }
            refreshStatus();
            DasManager.getInstance().increment(100514);
            return false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike LockScreenActivity, this screen is not finished on stop, so it stays in the back
        // stack.
        setResult(11);
        if (!finishing) {
            DasManager.getInstance().increment(100512);
        }
    }
}
