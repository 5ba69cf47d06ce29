// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: loads several native ads for
// a placement. No ad network is reached here, so a load answers "no fill".
package com.duapps.ad.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duapps.ad.AdError;

public class DuNativeAdsManager {

    private AdListArrivalListener listener;

    public DuNativeAdsManager(Context context, int placementId, int count) {
    }

    public void setListener(AdListArrivalListener arrivalListener) {
        listener = arrivalListener;
    }

    /** The answer comes on the main thread, as the SDK's does. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListArrivalListener l = listener;
                if (l != null) {
                    l.onAdError(AdError.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
