/*
 * Delivers PatternLockActivity's delayed refresh messages through a weak reference, so pending
 * messages do not keep a closed activity alive. Only messages with what == 2 trigger updateStatus.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class RefreshHandler extends Handler {
    private WeakReference activityRef;

    public RefreshHandler(PatternLockActivity activity) {
        super();
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        PatternLockActivity activity = (PatternLockActivity) this.activityRef.get();
        if (activity != null && message.what == 2) {
            activity.updateStatus();
        }

    }
}
