/*
 * Connects Lock9View pattern events to PatternLockActivity. A finished pattern of two or more
 * points is checked by the activity, and the hint turns black on a match and white on a failure,
 * with a 300 ms vibration on failure. Clearing the pattern sets the hint back to black.
 */
package com.evsavel.duprivacylock.lock;

import android.graphics.PointF;
import android.graphics.Rect;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.takwolf.android.lock9.Lock9ViewCallback;

final class LockCallback implements Lock9ViewCallback {
    private PatternLockActivity activity;

    LockCallback(PatternLockActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDotsLaidOut(Rect[] array) {
    }

    @Override
    public final boolean onPatternFinished(String input) {
        boolean result;
        // patterns shorter than two points are ignored
        if (input.length() < 2) {
            // Inputs of zero or one point return true without a check, recolouring or vibration.
            result = true;
        } else {
            result = this.activity.checkPassword(input);
            ((TextView) this.activity.findViewById(R.id.pwd_hint)).setTextColor(result ? this.activity.getResources().getColor(R.color.color_black) : this.activity.getResources().getColor(R.color.color_white));
            if (!result) {
                this.activity.vibrator.vibrate(300L);
            }
        }

        return result;
    }

    @Override
    public final void onDotAdded(int index, PointF point, Rect rect) {
    }

    @Override
    public final void onPatternCleared() {
        ((TextView) this.activity.findViewById(R.id.pwd_hint)).setTextColor(this.activity.getResources().getColor(R.color.color_black));
    }
}
