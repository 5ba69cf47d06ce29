/*
 * Dialog button listener that closes its dialog whichever button was pressed.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.DialogInterface;

final class GalleryVideoDismissClickListener implements DialogInterface.OnClickListener {
    GalleryVideoDismissClickListener(GalleryVideoSelectedPreviewActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
