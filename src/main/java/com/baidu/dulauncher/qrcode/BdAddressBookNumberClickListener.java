/*
 * Handles a tap on a contact's number row. It compares the clicked view with each of the
 * activity's numberViews and passes the matching row's text to actionHandler.dialPhone. It is
 * attached only to rows that hold a parsed number.
 */
package com.baidu.dulauncher.qrcode;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

final class BdAddressBookNumberClickListener implements OnClickListener {

    private BdAddressBookActivity activity;

    BdAddressBookNumberClickListener(BdAddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        for (TextView view : activity.numberViews) {
            if (v.equals(view)) {
                String number = (String) view.getText();
                activity.actionHandler.dialPhone(number);
            }
        }
    }
}
