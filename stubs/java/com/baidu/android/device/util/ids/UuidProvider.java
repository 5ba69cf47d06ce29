/* Stand-in: the Baidu device-id SDK is not served by any registry. */
package com.baidu.android.device.util.ids;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the device-id SDK's installation id (com.baidu.android.device.util.ids): a new random id, kept by BasePreferences.
 */
public final class UuidProvider {
    private UuidProvider() {
    }

    public static String getUuid(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
