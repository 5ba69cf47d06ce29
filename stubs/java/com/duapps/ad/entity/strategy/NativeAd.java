// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: one ad as a channel gives it.
package com.duapps.ad.entity.strategy;

import android.view.View;

import com.duapps.ad.DuAdDataCallBack;

import java.util.List;

public interface NativeAd {

    String getAdTitle();

    String getAdBody();

    String getAdIconUrl();

    float getAdStarRating();

    String getAdCoverImageUrl();

    String getAdCallToAction();

    void registerViewForInteraction(View view);

    void registerViewForInteraction(View view, List<View> clickable);

    void unregisterView();

    void destroy();

    void setMobulaAdListener(DuAdDataCallBack adListener);
}
