/*
 * Gives the client token, the raw uid that com.baidu.android.device.uid.DelayedRunner returns; the
 * name is fully qualified because this package has its own DelayedRunner.
 */
package com.daldato.common.dufamily.core.net;

import android.content.Context;

/**
 * The client token sent with every request: the device's uid for this app.
 */
final class AppInfo {

    private AppInfo() {
    }

    static String getToken(Context context) {
        return com.baidu.android.device.uid.DelayedRunner.getRawUid(context);
    }
}
