/*
 * Closes the given BdWifiActivity when its back view is tapped; onCreate attaches it to the
 * action_back image.
 */
package com.baidu.dulauncher.qrcode;

import android.view.View;
import android.view.View.OnClickListener;

final class BdWifiFinishListener implements OnClickListener {

    private BdWifiActivity activity;

    BdWifiFinishListener(BdWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
