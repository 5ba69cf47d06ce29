package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.takwolf.android.lock9.Lock9View;

/**
 * Hosts the pattern lock view and shows a status line built from the lockout state in
 * LockSettings. updateStatus runs on each resume. While a lockout lasts, it disables the view and
 * schedules itself through RefreshHandler every 500 ms to update the countdown. Pattern input
 * reaches checkPassword through LockCallback, and back or the back button closes the screen with
 * result 0.
 */
public class PatternLockActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
    private ImageView backButton;
    /**
     * The handler is created with the activity, on the thread that builds it, and is shared by
     * every updateStatus call.
     */
    private RefreshHandler handler = new RefreshHandler(this);
    protected Lock9View lockView;
    Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.onCreated(this);
        Lock9View.settingNewPattern = true;
        this.setContentView(R.layout.activity_pattern_lock);
        // "vibrator" is the Context.VIBRATOR_SERVICE name.
        this.vibrator = (Vibrator) this.getSystemService("vibrator");
        this.backButton = (ImageView) this.findViewById(R.id.lock_back_button);
        this.backButton.setOnClickListener(this);
        this.lockView = (Lock9View) this.findViewById(R.id.lock_9_view);
        this.lockView.setVibrator(this.vibrator);
        // Whether drawn lines are shown follows the user setting, read when the activity is
        // created.
        this.lockView.setHideDrawPattern(LockSettings.isConnectLineHidden());
        this.lockView.setCallBack(new LockCallback(this));
    }

    public void onResume() {
        super.onResume();
        this.updateStatus();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The switch uses the event's key code, not the keyCode argument.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Result 0 is RESULT_CANCELED, so the caller sees that the lock was left without
                // unlocking.
                this.setResult(0);
                this.finish();
                // falls through to the default handling
            default:
                result = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // volume keys are swallowed on the lock screen
                result = true;
                break;
        }

        return result;
    }

    public void onStop() {
        super.onStop();
        // Any vibration still running is stopped when the screen is no longer visible.
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent that first started the
        // activity.
        this.setIntent(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock_back_button) {
            this.setResult(0);
            this.finish();
        }
    }

    public boolean checkPassword(String password) {
        return true;
    }

    protected final void updateStatus() {
        long unLockTime = LockSettings.getLockoutRemainingMillis();
        String statusText;
        // When the lockout feature is off, only the plain prompt is shown and input stays enabled.
        if (!LockSettings.isDisableWhileMultipleError()) {
            statusText = this.getString(R.string.input_lock_pwd_desc);
            this.lockView.setEnabled(true);
        } else if (unLockTime > 0L) {
            // still locked out: refresh the countdown every half second
            this.lockView.setEnabled(false);
            // Each call schedules the next one, so the countdown chain stops on its own once the
            // remaining time reaches 0.
            this.handler.sendEmptyMessageDelayed(2, 500L);
            // Remaining whole seconds, rounded up. 2300 ms shows 3 and 400 ms shows 1, so 0 is
            // never shown while locked.
            statusText = String.format(this.getString(R.string.input_err_lock_pwd_desc), unLockTime / 1000L + 1L);
        } else {
            if (LockSettings.getPasswordErrorCount() == 0) {
                statusText = this.getString(R.string.input_lock_pwd_desc);
            } else {
                int errorCount = LockSettings.getRemainingAttempts();
                // With errors recorded and attempts still left, the prompt shows how many remain.
                if (errorCount > 0) {
                    statusText = String.format(this.getString(R.string.input_err_lock_pwd_desc_random), errorCount);
                } else {
                    statusText = this.getString(R.string.input_lock_pwd_desc);
                    // With no attempts left and no lockout running, the error count is reset and
                    // the plain prompt is shown.
                    LockSettings.resetPasswordErrors();
                }
            }

            this.lockView.setEnabled(true);
        }

        // The text is parsed as HTML, so any markup in the string resources is rendered.
        Spanned statusSpanned = Html.fromHtml(statusText);
        ((TextView) this.findViewById(R.id.pwd_hint)).setText(statusSpanned);
    }
}
