/*
 * Cancels the VideoDecryptTask it was given whenever the dialog it is attached to is dismissed, by
 * any route.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelOnDismissListener2 implements DialogInterface.OnDismissListener {
    private VideoDecryptTask task;

    CancelOnDismissListener2(Activity activity, VideoDecryptTask videoDecryptTask) {
        task = videoDecryptTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Passing false does not interrupt the worker, so the current id finishes and the task
        // stops at its next isCancelled check.
        task.cancel(false);
    }
}
