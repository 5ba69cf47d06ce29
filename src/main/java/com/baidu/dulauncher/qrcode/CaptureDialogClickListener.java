/*
 * Ends the capture flow through finishCapture() whichever dialog button is pressed.
 */
package com.baidu.dulauncher.qrcode;

import android.content.DialogInterface;

final class CaptureDialogClickListener implements DialogInterface.OnClickListener {

    private BdCaptureActivity activity;

    CaptureDialogClickListener(BdCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finishCapture();
    }
}
