/*
 * Click listener that finishes the given BdPhoneNumActivity, whichever view was clicked.
 */
package com.baidu.dulauncher.qrcode;

import android.view.View;

final class PhoneNumFinishListener implements View.OnClickListener {

    private BdPhoneNumActivity activity;

    PhoneNumFinishListener(BdPhoneNumActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
