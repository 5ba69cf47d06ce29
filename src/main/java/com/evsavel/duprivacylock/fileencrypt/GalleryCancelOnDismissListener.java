/*
 * Cancels a GalleryFileTask, without interrupting it, whenever its dialog is dismissed, so the
 * task stops before its next file.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.DialogInterface;

final class GalleryCancelOnDismissListener implements DialogInterface.OnDismissListener {
    private GalleryFileTask task;

    GalleryCancelOnDismissListener(GallerySelectedPreviewActivity activity, GalleryFileTask galleryFileTask) {
        task = galleryFileTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(false);
    }

}
