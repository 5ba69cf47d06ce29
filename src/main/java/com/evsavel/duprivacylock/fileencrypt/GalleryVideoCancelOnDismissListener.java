/*
 * Cancels a GalleryVideoFileTask, without interrupting it, whenever its dialog is dismissed, so
 * the task stops at its next isCancelled check before a file.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.DialogInterface;

final class GalleryVideoCancelOnDismissListener implements DialogInterface.OnDismissListener {
    private GalleryVideoFileTask task;

    GalleryVideoCancelOnDismissListener(GalleryVideoSelectedPreviewActivity activity, GalleryVideoFileTask galleryVideoFileTask) {
        task = galleryVideoFileTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(false);
    }

}
