/*
 * Closes DuAboutActivity's qrcode popup when its content is tapped; the activity creates the popup
 * before attaching this.
 */
package com.baidu.launcher.i18n.dusettings;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
    private DuAboutActivity activity;

    PopupDismissListener(DuAboutActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.qrCodePopup.dismiss();
    }
}
