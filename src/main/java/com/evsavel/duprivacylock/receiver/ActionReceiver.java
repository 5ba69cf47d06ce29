/*
 * Forwards each received broadcast to the IntCallback given at construction, passing the intent's
 * "type" integer extra to onPageSelected, or -1 when that extra is missing.
 */
package com.evsavel.duprivacylock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsavel.duprivacylock.base.IntCallback;

public final class ActionReceiver extends BroadcastReceiver {
    private IntCallback listener;

    public ActionReceiver(IntCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra("packageName");
        int type = intent.getIntExtra("type", -1);
        listener.onPageSelected(type);
    }
}
