/*
 * Reacts to a finished or cleared pattern on a PasswordActivity, and maps a PasswordMode to the
 * screen that serves it. A finished pattern is checked through checkPackage, and the result sets
 * the error icon. A right pattern marks the target package unlocked; a wrong one vibrates, turns
 * the hint red and takes a break-in photo. Clearing the pattern resets the icon and the hint.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;

import com.evsavel.duprivacylock.base.BasePreferences;
import com.takwolf.android.lock9.Lock9ViewCallback;

/**
 * Pattern view callbacks of the pattern lock screens (PasswordActivity and its subclasses), and
 * the choice of the screen that serves a PasswordMode for the stored lock type (0 pattern, 1 PIN).
 */
public final class PatternLockCallback implements Lock9ViewCallback {
    private final PasswordActivity activity;

    PatternLockCallback(PasswordActivity activity) {
        this.activity = activity;
    }

    public static Intent getIntentForMode(PasswordMode mode, Context context) {
        // Any stored lock type other than 0 picks the PIN screens; for example, type 1 with
        // UNLOCKAPP gives DecoyAwareUnlockActivity.
        boolean pattern = BasePreferences.getLockType(context) == 0;
        Intent intent;
        switch (mode) {
            case VERIFY:
                intent = new Intent(context, pattern ? SimpleLockScreenActivity.class : SimpleUnlockActivity.class);
                break;
            case UNLOCKAPP:
                intent = new Intent(context, pattern ? LockScreenActivity.class : DecoyAwareUnlockActivity.class);
                break;
            case RESET:
                intent = new Intent(context, pattern ? ResetPasswordActivity.class : ResetNumberActivity.class);
                break;
            // This mode and RESET_PASSCODE pick their screen whatever the stored lock type is.
            case RESRT_PATTERN:
                // A new lock type asks for the new secret first.
                intent = new Intent(context, ResetPasswordActivity2.class);
                intent.putExtra("SkipVerifyOldPassword", true);
                break;
            case RESET_PASSCODE:
                intent = new Intent(context, ResetNumberActivity2.class);
                intent.putExtra("SkipVerifyOldPassword", true);
                break;
            // Any other mode yields null, so callers must check the result before starting it.
            default:
                return null;
        }
        return intent;
    }

    @Override
    public final void onDotsLaidOut(Rect[] rects) {
    }

    @Override
    public final boolean onPatternFinished(String pattern) {
        boolean right = activity.checkPackage(pattern);
        // Passes true on a wrong pattern, which shows the error icon.
        PasswordActivity.updateIconState(activity, !right);
        String target = PasswordActivity.targetPackageOf(activity);
        if (right) {
            // The app stays unlocked until the relock mode ends it (TemporaryUnlockCache).
            if (target != null && !target.isEmpty()) {
                TemporaryUnlockCache.getInstance().markUnlocked(target);
            }
        } else {
            if (activity.vibrator != null) {
                activity.vibrator.vibrate(300L);
            }
            PasswordActivity.setHintTextColor(activity, 0xffff4444);
            if (target != null) {
                PasswordActivity.capturePhoto(activity, target);
            }
        }
        // Handed back to the pattern view as whether this pattern matched.
        return right;
    }

    @Override
    public final void onDotAdded(int index, PointF center, Rect rect) {
    }

    @Override
    public final void onPatternCleared() {
        PasswordActivity.updateIconState(activity, false);
        // Restores the white hint that a wrong pattern turned red.
        PasswordActivity.setHintTextColor(activity, 0xffffffff);
    }
}
