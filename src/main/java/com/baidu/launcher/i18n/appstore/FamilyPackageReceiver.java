/*
 * Holds its fragment and, on any broadcast it receives, asks the fragment's current adapter to
 * redraw. It reads fragment.adapter on every call, so nothing happens until that adapter exists.
 */
package com.baidu.launcher.i18n.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the family tab's list when an app is installed or removed, so each row shows whether
 * its app is there.
 */
final class FamilyPackageReceiver extends BroadcastReceiver {
    private final AppStoreFragment2 fragment;

    FamilyPackageReceiver(AppStoreFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
