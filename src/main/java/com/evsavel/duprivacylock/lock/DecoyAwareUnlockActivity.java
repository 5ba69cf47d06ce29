/*
 * Numeric unlock screen that can put a pretend screen in front of itself. A non-zero pretend mode
 * from BasePreferences makes onCreate start LaunchLockActivity for a result, and a non-OK answer
 * makes onResume cancel. Otherwise onResume finishes with RESULT_OK when no password exists, or
 * refreshes the tips. verifyPassword checks the input through LockSettings, counts failures and
 * shows the overflow menu from the fifth failure on.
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

public class DecoyAwareUnlockActivity extends BaseLockActivity2 {

    private boolean resultReceived = false;
    /**
     * Cleared by a non-OK pretend-screen result and read in onResume to cancel the unlock.
     */
    private boolean canContinue = true;
    private int pretendMode = 0;

    /**
     * Set by finish, so onStop can tell a deliberate close from the screen simply being covered.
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
                // The mode doubles as the request code, so onActivityResult matches it. A mode
                // other than 1 or 2 is not matched there and leaves canContinue true.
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
        if (!LockSettings.hasPassword()) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (!canContinue) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                refreshTips();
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
        // Because finish sets this flag, a success or cancel does not count 100512 again in
        // onStop.
        finishing = true;
    }

    @Override
    public final boolean verifyPassword(String password) {
        if (LockSettings.checkPassword(password)) {
            LockSettings.resetPasswordErrors();
            setResult(Activity.RESULT_OK);
            finish();
            DasManager.getInstance().increment(100511);
            return true;
        } else {
            int errors = LockSettings.recordPasswordError();
            // From the fifth failure returned by recordPasswordError onward (5, 6, and so on), the
            // menu offering recovery is shown.
            if (errors >= 5) {
                if (LockSettings.isDisableWhileMultipleError()) {
                    DasManager.getInstance().increment(100515);
                }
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
        setResult(11);
        if (!finishing) {
            DasManager.getInstance().increment(100512);
        }
        // With no pretend mode and no recovery or verify screen pending, the stopped screen is
        // finished, so going back later cannot bring up an old unlock screen.
        if (pretendMode == 0 && !awaitingResult) {
            Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
            finish();
        }
    }
}
