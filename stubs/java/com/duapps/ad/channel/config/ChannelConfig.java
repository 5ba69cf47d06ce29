// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: a placement's channel order
// and each channel's waiting time.
package com.duapps.ad.channel.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelConfig {

    public final List<String> channelNames = new ArrayList<String>();
    private final Map<String, Long> durations = new HashMap<String, Long>();

    public ChannelConfig add(String channel, long durationMs) {
        channelNames.add(channel);
        durations.put(channel, durationMs);
        return this;
    }

    /** The channel's waiting time in ms, 0 when it is not configured. */
    public long getDuration(String channel) {
        Long d = durations.get(channel);
        return d == null ? 0 : d;
    }
}
