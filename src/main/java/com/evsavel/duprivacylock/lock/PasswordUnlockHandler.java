/*
 * Runs the digit lock screen's timed steps on the handler's thread. It reaches the activity only
 * through a weak reference, so queued messages do not keep a closed screen alive, and a message
 * arriving after the activity is gone is dropped.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Handler of the digit lock screens. Message 2 reruns refreshTips during a lockout; message 99
 * checks the four digits entered (posted by DelayedRefreshTask).
 */
final class PasswordUnlockHandler extends Handler {
    private final WeakReference<BaseLockActivity2> activityRef;

    PasswordUnlockHandler(BaseLockActivity2 activity) {
        this.activityRef = new WeakReference<BaseLockActivity2>(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        BaseLockActivity2 activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (message.what == 2) {
            activity.refreshTips();
        } else if (message.what == 99) {
            // Only the first four boxes make up the entry that is checked.
            EditText[] boxes = {activity.digitInput1, activity.digitInput2, activity.digitInput3,
                    activity.digitInput4};
            StringBuilder pin = new StringBuilder();
            for (EditText box : boxes) {
                pin.append(box.getText());
            }
            // The target is read before the boxes are cleared. An empty target is skipped on
            // success, while a wrong entry still takes a photo for any non-null target.
            String target = activity.getIntent().getStringExtra("packageName");
            boolean right = activity.verifyPassword(pin.toString());
            // All five boxes are emptied whatever the outcome, so the next entry starts from
            // nothing.
            for (EditText box : boxes) {
                box.setText("");
            }
            activity.digitInput5.setText("");
            if (right) {
                // The app stays unlocked until the relock mode ends it (TemporaryUnlockCache).
                if (target != null && !target.isEmpty()) {
                    TemporaryUnlockCache.getInstance().markUnlocked(target);
                }
            } else {
                BaseLockActivity2.showIconError(activity, true);
                if (activity.vibrator != null) {
                    activity.vibrator.vibrate(300L);
                }
                if (activity.shakeAnimation != null) {
                    ((View) activity.digitInput1.getParent()).startAnimation(activity.shakeAnimation);
                }
                if (target != null) {
                    BaseLockActivity2.captureIntruderPhoto(activity, target);
                }
            }
            // Runs after either outcome.
            BaseLockActivity2.restoreLockState(activity);
        }
    }
}
