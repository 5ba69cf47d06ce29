/*
 * Key listener for the guide dialog in onCreate: it consumes only the Search key, and every other
 * key goes on to the dialog.
 */
package com.evsavel.duprivacylock.list;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyBlockerDialog implements DialogInterface.OnKeyListener {
    SearchKeyBlockerDialog(AppLockListActivity activity) {
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
