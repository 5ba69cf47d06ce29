/*
 * Finishes the given email activity whenever the view it is attached to is clicked.
 */
package com.baidu.dulauncher.qrcode;

import android.view.View;

final class EmailFinishClickListener implements View.OnClickListener {

    private BdEmailActivity activity;

    EmailFinishClickListener(BdEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
