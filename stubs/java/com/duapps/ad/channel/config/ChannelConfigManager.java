// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: the channel configuration
// per placement, Facebook first (3 s) then the download channel (2 s), unless DuAdNetwork.init
// was given another order.
package com.duapps.ad.channel.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ChannelConfigManager {

    private static ChannelConfigManager instance;
    private final Map<Integer, ChannelConfig> configs = new HashMap<Integer, ChannelConfig>();

    public static synchronized ChannelConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelConfigManager();
        }
        return instance;
    }

    public synchronized void setConfig(int placementId, ChannelConfig config) {
        configs.put(placementId, config);
    }

    public synchronized ChannelConfig getConfig(int placementId) {
        ChannelConfig config = configs.get(placementId);
        if (config == null) {
            config = new ChannelConfig().add("facebook", 3000).add("download", 2000);
        }
        return config;
    }
}
