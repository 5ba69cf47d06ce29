package com.baidu.android.device.util.ids;

import android.content.Context;

import java.util.UUID;

/**
 * A new random identifier for this installation (BasePreferences keeps it).
 */
public final class UuidProvider {
    private UuidProvider() {
    }

    public static String getUuid(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
