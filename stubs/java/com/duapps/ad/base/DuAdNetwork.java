// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: the SDK's start. It keeps
// the placement configuration it is given.
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {

    private static String config;

    public static void init(Context context, String configJson) {
        config = configJson;
    }

    public static String getConfig() {
        return config;
    }
}
