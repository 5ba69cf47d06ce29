// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: the SDK's install listener,
// which would credit an ad install; nothing is tracked here.
package com.duapps.ad.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageAddReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
