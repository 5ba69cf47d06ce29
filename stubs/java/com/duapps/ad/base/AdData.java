// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: one ad from the download
// channel's server.
package com.duapps.ad.base;

import android.view.View;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

public class AdData implements NativeAd {

    public String title;
    public String body;
    public String iconUrl;
    public String imageUrl;
    public String callToAction;
    public String packageName;
    public float rating;
    DuAdDataCallBack listener;

    @Override
    public String getAdTitle() {
        return title;
    }

    @Override
    public String getAdBody() {
        return body;
    }

    @Override
    public String getAdIconUrl() {
        return iconUrl;
    }

    @Override
    public float getAdStarRating() {
        return rating;
    }

    @Override
    public String getAdCoverImageUrl() {
        return imageUrl;
    }

    @Override
    public String getAdCallToAction() {
        return callToAction;
    }

    @Override
    public void registerViewForInteraction(View view) {
    }

    @Override
    public void registerViewForInteraction(View view, List<View> clickable) {
    }

    @Override
    public void unregisterView() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack adListener) {
        listener = adListener;
    }
}
