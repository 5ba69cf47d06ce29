/*
 * Hands each broadcast it receives, unchanged, to the shared UpdateManager for this context, which
 * decides what the intent means.
 */
package com.daldato.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.UpdateConfig;
import unnamed.UpdateManager;

public class NetworkStatusChangedReceiver extends BroadcastReceiver {
    private static final boolean debug = UpdateConfig.DEBUG;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        UpdateManager.getInstance(context).handleBroadcast(context, intent);
    }
}
