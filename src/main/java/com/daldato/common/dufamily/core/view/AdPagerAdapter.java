/*
 * Feeds a looping image carousel by keeping its own ad list, reporting Integer.MAX_VALUE pages
 * when more than one ad is held, and mapping any page back to an ad with position modulo the real
 * count. Binding loads each image through the shared ImageLoader with the owning AdPagerView's
 * display options. Each data change rebuilds the owner's indicator dots and repositions its pager.
 * A click on any page forwards the ad at the owner's current position.
 */
package com.daldato.common.dufamily.core.view;

import com.daldato.common.dufamily.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.duapps.dulauncher.LauncherApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldato.common.dufamily.core.ui.BaseAdAdapter;
import com.daldato.common.dufamily.core.data.AdData;

import java.util.List;

final class AdPagerAdapter extends BaseAdAdapter implements View.OnClickListener {
    /**
     * Same list object handed to the superclass constructor; clear and add change it in place
     * rather than replacing it.
     */
    private List<AdData> ads;
    private AdPagerView owner;
    private Context context;
    private ImageLoader  imageLoader;

    @Override
    public final Object getItem(int position) {
        return getAd(position);
    }

    public AdPagerAdapter(AdPagerView owner, Context context, int layoutId, List ads) {
        super(context, layoutId, ads);
        this.owner = owner;
        this.context = context;
        this.ads = ads;
        imageLoader = LauncherApplication.getImageLoader();
    }

    @Override
    public final void bindView(View child, int position) {
        child.setOnClickListener(this);
        ImageView image = (ImageView)child;
        AdData ad = getAd(position);
        imageLoader.displayImage(ad.imageUrl, image,
                owner.displayOptions);
    }

    public final void clear() {
        ads.clear();
    }

    public final void add(AdData ad) {
        ads.add(ad);
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        owner.indicator.removeAllViews();
        int count = super.getCount();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View.inflate(context, R.layout.du_group_pager_indicator_item, owner.indicator);
            }
        }
        // Zero means no page has been selected yet, so start at the largest multiple of count not
        // above Integer.MAX_VALUE / 2, which maps to the first ad and leaves room to swipe both
        // ways; e.g. count 2 gives 1073741823 - 1 = 1073741822.
        if (owner.currentPosition == 0) {
            owner.pager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % count);
        } else {
            owner.pager.setCurrentItem(owner.currentPosition);
        }
    }

    @Override
    public final void onClick(View v) {
        // currentPosition is the raw pager position set by PageChangeListener; getAd reduces it
        // modulo the ad count.
        AdData ad = getAd(owner.currentPosition);

        owner.handleClick(ad);
    }

    public final int getRealCount() {
        return super.getCount();
    }

    @Override
    public final int getCount() {
        int count = super.getCount();
        if (count > 1) {
            return Integer.MAX_VALUE;
        } else {
            return count;
        }
    }

    public final AdData getAd(int position) {
        return (AdData) super.getItem(position % super.getCount());
    }
}
