/*
 * Closes the given BdAddressBookActivity when its back view is tapped; onCreate attaches it to the
 * action_back image.
 */
package com.baidu.dulauncher.qrcode;

import android.view.View;
import android.view.View.OnClickListener;

final class BdAddressBookFinishListener implements OnClickListener {

    private BdAddressBookActivity activity;

    BdAddressBookFinishListener(BdAddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
