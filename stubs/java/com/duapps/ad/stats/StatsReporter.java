// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: the SDK's own statistics;
// it only logs.
package com.duapps.ad.stats;

import android.content.Context;
import android.util.Log;

public class StatsReporter {

    public static void reportEmptyCache(Context context, int placementId) {
        Log.i("DuAdStats", "empty cache for placement " + placementId);
    }
}
