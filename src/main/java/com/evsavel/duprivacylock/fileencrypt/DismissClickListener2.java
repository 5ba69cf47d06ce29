/*
 * Dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
    DismissClickListener2(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
