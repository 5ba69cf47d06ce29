/*
 * Reacts to carousel page changes by storing the raw position, highlighting the matching indicator
 * dot and tallying a view for the shown ad in the owner's clickStats.
 */
package com.daldato.common.dufamily.core.view;

import android.support.v4.view.ViewPager;

import com.daldato.common.dufamily.core.data.AdData;

// page change listener
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    PageChangeListener(AdPagerView adPagerView) {
        this.adPagerView = adPagerView;
    }

    private AdPagerView adPagerView;

    // page selected
    @Override
    public final void onPageSelected(int position) {
        adPagerView.currentPosition = position;
        int count = adPagerView.adapter.getRealCount();
        // Maps the endless page number to an ad index; e.g. with three ads, position 1073741824
        // gives 1.
        int index = position % count;
        // No dots exist when only one ad is shown, so the loop does nothing then.
        int total = adPagerView.indicator.getChildCount();
        for (int i = 0; i < total; i++) {
            adPagerView.indicator.getChildAt(i).setSelected(i == index);
        }

        AdData ad = adPagerView.adapter.getAd(index);
        if (null == ad) {
            return;
        }
        if (adPagerView.clickStats.containsKey(ad.id)) {
            adPagerView.clickStats.get(ad.id).setCount(adPagerView.clickStats.get(ad.id).getCount() + 1);
        } else {
            // The stored position is the raw pager position, not the ad index.
            adPagerView.clickStats.put(ad.id, new ClickStat(position, ad.title, 1));
        }

    }

    // page scrolled
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // scroll state changed
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
