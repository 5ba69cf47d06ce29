/*
 * Builds a five-box PIN screen driven by a PinKeypad and sends each complete four-digit entry to
 * checkPassword. updateStatus keeps the hint and the keypad in step with the lockout state stored
 * in LockSettings. InputType.TYPE_NULL keeps the system keyboard away from the boxes, so only the
 * keypad writes them. Back, by key or by button, closes with RESULT_CANCELED.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.takwolf.android.lock9.PinKeypad;

import java.util.ArrayList;

/**
 * PIN entry screen, the counterpart of PatternLockActivity: four digits from the keypad go to
 * checkPassword, which accepts any input here and which a subclass overrides.
 */
public class PinLockActivity extends Activity implements View.OnClickListener {
    private final ArrayList<EditText> inputs = new ArrayList<EditText>();
    /**
     * Used both to defer the check out of the text watcher and to repeat updateStatus during a
     * lockout.
     */
    private final Handler handler = new Handler();
    private PinKeypad keypad;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            updateStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.onCreated(this);
        this.setContentView(R.layout.activity_pin_lock);
        this.findViewById(R.id.lock_back_button).setOnClickListener(this);
        int[] ids = {R.id.digit_input_1, R.id.digit_input_2, R.id.digit_input_3, R.id.digit_input_4,
                R.id.digit_input_5};
        for (int id : ids) {
            EditText box = (EditText) this.findViewById(id);
            box.setInputType(InputType.TYPE_NULL);
            inputs.add(box);
        }
        this.keypad = new PinKeypad(this, false, null);
        this.keypad.setInputBoxes(inputs);
        // Only the fifth box is watched, and the check fires exactly when its length becomes 4, so
        // shorter partial entries do nothing.
        inputs.get(4).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 4) {
                    // The text is copied before posting because every box, this one included, is
                    // cleared before checkPassword runs.
                    final String pin = s.toString();
                    // Posting defers the clearing and the check until this change returns, so the
                    // watched box is not edited from inside its own watcher. Clearing it later
                    // fires the watcher again with length 0, which does nothing.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (EditText box : inputs) {
                                box.setText("");
                            }
                            checkPassword(pin);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseActivity.onPageStopped();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result and finish are set first, and super still handles the key afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.setResult(RESULT_CANCELED);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock_back_button) {
            this.setResult(RESULT_CANCELED);
            this.finish();
        }
    }

    /** Called with every four-digit entry. */
    public boolean checkPassword(String password) {
        return true;
    }

    public final void setInputEnabled(boolean enabled) {
        this.keypad.setEnabled(enabled);
    }

    /** Shows the hint for the lockout state and turns the keypad off while a lockout runs. */
    protected final void updateStatus() {
        long lockout = LockSettings.getLockoutRemainingMillis();
        String hint;
        // Both the switch and a running deadline are needed; with the switch off, a leftover
        // deadline is ignored.
        if (LockSettings.isDisableWhileMultipleError() && lockout > 0L) {
            setInputEnabled(false);
            // Each lockout pass schedules one more pass in 500 ms. The countdown keeps repainting
            // until the deadline passes and the else branch turns input back on.
            handler.postDelayed(refreshTask, 500L);
            // Seconds round up by adding one: 12400 ms left shows 13, and 500 ms left shows 1.
            hint = String.format(this.getString(R.string.lock_try_later), lockout / 1000L + 1L);
        } else {
            setInputEnabled(true);
            int errors = LockSettings.getPasswordErrorCount();
            // Example: 2 errors leave 3 attempts and show lock_errors with 3. No errors, or 5 or
            // more with 0 left, fall back to lock_prompt.
            hint = errors == 0 || LockSettings.getRemainingAttempts() == 0
                    ? this.getString(R.string.lock_prompt)
                    : String.format(this.getString(R.string.lock_errors), LockSettings.getRemainingAttempts());
        }
        ((TextView) this.findViewById(R.id.pwd_hint)).setText(Html.fromHtml(hint));
    }
}
