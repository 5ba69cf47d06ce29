/*
 * Dialog button listener that closes its dialog whichever button was pressed.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.DialogInterface;

final class GalleryDismissClickListener implements DialogInterface.OnClickListener {
    GalleryDismissClickListener(GallerySelectedPreviewActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
