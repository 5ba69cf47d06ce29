/*
 * Each load creates a new native ad object, attaches a listener that forwards success and failure
 * to the callback, and starts the request; clicks are ignored.
 */
package unnamed;

import android.content.Context;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

/**
 * Loads one native ad for a banner: the callback hears (0, the ad) or (the error code, null).
 */
public class AdLoader {
    private final Context context;

    public AdLoader(Context context) {
        this.context = context;
    }

    public void load(String adId, final AdCallback callback) {
        // The string id reaches the ad object only as its hashCode.
        final DuNativeAd ad = new DuNativeAd(context, adId.hashCode(), 1);
        ad.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd loaded) {
                callback.onCallback(0, loaded);
            }

            @Override
            public void onClick(DuNativeAd clicked) {
            }

            @Override
            public void onError(DuNativeAd failed, AdError error) {
                callback.onCallback(error.getErrorCode(), null);
            }
        });
        // The listener is attached before loading starts.
        ad.load();
    }
}
