package com.evsavel.duprivacylock.pretend;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelKeyListener implements DialogInterface.OnKeyListener {
    private UnlockActivity controller;

    CancelKeyListener(UnlockActivity controller) {
        this.controller = controller;
    }

    /**
     * Resets the PIN pad on every key event. Returning false leaves the key to the dialog's
     * default handling.
     */
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
        this.controller.resetPinPad();
        return false;
    }
}
