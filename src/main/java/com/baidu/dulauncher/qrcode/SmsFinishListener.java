/*
 * Click listener that finishes the given BdSMSActivity, whichever view was clicked.
 */
package com.baidu.dulauncher.qrcode;

import android.view.View;

final class SmsFinishListener implements View.OnClickListener {

    private BdSMSActivity activity;

    SmsFinishListener(BdSMSActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
