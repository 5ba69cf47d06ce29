/*
 * Click listener that finishes the given BdTextActivity, whichever view was clicked.
 */
package com.baidu.dulauncher.qrcode;

import android.view.View;

final class TextFinishListener implements View.OnClickListener {

    private BdTextActivity activity;

    TextFinishListener(BdTextActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
