/*
 * Forwards each broadcast it receives, unchanged, to the shared UpdateManager instance, which
 * handles the intent itself.
 */
package com.daldato.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.UpdateManager;

public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        UpdateManager.getInstance(context).handleBroadcast(context, intent);
    }
}
