/*
 * Makes the AppLockActivity reset its PIN pad on every key event the dialog receives, key-down and
 * key-up alike.
 */
package com.evsavel.duprivacylock.pretend;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelKeyListener implements DialogInterface.OnKeyListener {
    private AppLockActivity controller;

    CancelKeyListener(AppLockActivity controller) {
        this.controller = controller;
    }

    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
        this.controller.resetPinPad();
        // Returning false leaves the key unconsumed, so the dialog still handles the key itself.
        return false;
    }
}
