// Stand-in for the crash-report SDK's sync note state (BatSDK, not served by any registry).
package com.baidu.batsdk.common;

import android.content.Context;

public final class SyncState {

    private SyncState() {
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("batsdk_state", Context.MODE_PRIVATE);
    }

    public static boolean isSynced(Context context) {
        return prefs(context).getBoolean("synced", false);
    }

    public static void markSynced(Context context) {
        prefs(context).edit().putBoolean("synced", true).commit();
    }
}
