/*
 * Listens for package broadcasts on behalf of DuGroupMainActivity and asks its adapter to rebind
 * so each row redraws; it does nothing while the adapter is unset.
 */
package com.daldato.common.dufamily.core.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the family list when an app is installed or removed, so each row shows whether its
 * app is there.
 */
final class PackageReceiver extends BroadcastReceiver {
    private final DuGroupMainActivity activity;

    PackageReceiver(DuGroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The adapter is read from the activity on every broadcast, so one set after registration
        // is still used.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
