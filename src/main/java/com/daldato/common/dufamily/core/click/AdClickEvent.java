/*
 * Wraps an AdData with the fields reported for one click: placement sid, copied from the ad at
 * creation and changeable afterwards, stats type defaulting to "native", and channel ls defaulting
 * to "_EMPTY_LS_".
 */
package com.daldato.common.dufamily.core.click;

import com.daldato.common.dufamily.core.AdStatsType;
import com.daldato.common.dufamily.core.data.AdData;

/**
 * A click on a family ad: the ad, its placement (sid), its stats type and the channel (ls) that
 * the click is counted for. "_EMPTY_LS_" means the app's own channel.
 */
public class AdClickEvent {
    public int sid;
    public String stype = AdStatsType.DEFAULT_STYPE;
    public String ls = "_EMPTY_LS_";
    private final AdData adData;

    public AdClickEvent(AdData adData) {
        this.adData = adData;
        // Copied once, so later changes to adData.sid do not reach the event.
        this.sid = adData.sid;
    }

    public AdData getAdData() {
        return adData;
    }

    public String getLogId() {
        return adData.logId;
    }

    public long getAdId() {
        return adData.id;
    }
}
