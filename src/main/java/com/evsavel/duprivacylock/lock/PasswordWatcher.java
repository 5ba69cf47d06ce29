/*
 * Text watcher placed on the fifth digit box. After any change, if the fourth box holds text, it
 * disables input and starts a DelayedRefreshTask thread that posts message 99 to the activity's
 * handler about 100 ms later.
 */
package com.evsavel.duprivacylock.lock;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordWatcher implements TextWatcher {

    final BaseLockActivity2 activity;

    PasswordWatcher(final BaseLockActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        // Any edit of the fifth box, including clearing it, fires this while the fourth box is
        // non-empty.
        if (this.activity.digitInput4.getText() != null && this.activity.digitInput4.getText().toString().length() > 0) {
            this.activity.setInputEnabled(false);
            new Thread(new DelayedRefreshTask(this)).start();
        }
    }
}
