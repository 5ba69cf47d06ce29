/*
 * Key listener for the lock-type dialog. It consumes key code 84 and lets every other key reach
 * the dialog's normal handling.
 */
package com.evsavel.duprivacylock.settings;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener
{
    DialogKeyListener(LockTypeActivity paramLockTypeActivity)
    {

    }

    @Override
    public final boolean onKey(DialogInterface paramDialogInterface, int keyCode,
            KeyEvent paramKeyEvent)
    {
        return keyCode == 84;
    }
}
