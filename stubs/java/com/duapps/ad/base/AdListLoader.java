// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: drops ads whose app is
// already installed.
package com.duapps.ad.base;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

final class AdListLoader {

    private AdListLoader() {
    }

    static List<AdData> filterAds(Context context, List<AdData> ads) {
        List<AdData> result = new ArrayList<AdData>();
        PackageManager pm = context.getPackageManager();
        for (AdData ad : ads) {
            try {
                if (ad.packageName != null) {
                    pm.getPackageInfo(ad.packageName, 0);
                    continue;
                }
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // offered
            }
            result.add(ad);
        }
        return result;
    }
}
