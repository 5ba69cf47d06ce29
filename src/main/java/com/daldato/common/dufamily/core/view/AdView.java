package com.daldato.common.dufamily.core.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.daldato.common.dufamily.core.PrefsWriter;
import com.daldato.common.dufamily.core.activity.DuGroupMainActivity;
import com.daldato.common.dufamily.core.click.AdClickEvent;
import com.daldato.common.dufamily.core.click.AdClickHandler;
import com.daldato.common.dufamily.core.data.AdData;

import java.util.List;

/**
 * <p/>
 * Du Family Common View
 */
public abstract class AdView extends FrameLayout {
    private Context context;
    private AdClickHandler clickHandler;
    private PrefsWriter callback;

    /**
     * Static, so it is shared by all views; AdPagerView returns it from getMaxItems but caps its
     * own items at five.
     */
    public static int maxItems = 3;

    public abstract int getMaxItems();

    public void setParams(String key, int br) {
    }

    public void setClickHandler(AdClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * Does nothing unless both a handler and an ad exist. The callback is passed to the handler
     * before handling, and the ad's key is removed from it afterwards. The detail screen opens
     * only when the view was created with a DuGroupMainActivity context.
     */
    protected final void handleClick(AdData ad) {
        if (clickHandler != null && ad != null) {
            clickHandler.setCallback(callback);
            clickHandler.handleClick(new AdClickEvent(ad), true);
            if (context instanceof DuGroupMainActivity) {
                ((DuGroupMainActivity)context).openAdDetail(ad.key);
            }
            if (null != callback) {
                callback.remove(ad.key);
            }
        }
    }

    /**
     * The base implementation only reports the list size.
     */
    public int bindAds(List<AdData> ads) {
        return ads.size();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public AdView(Context context) {
        super(context);
        String debugKey = "view_" + getMaxItems();
        this.context = context;
    }

    /**
     * Always builds a pager and returns null when binding yields no items, so callers can skip
     * showing an empty view.
     */
    public static AdView createAdView(Context context, List<AdData> ads) {
        AdView view = new AdPagerView(context);
        int count = view.bindAds(ads);

        return (count <= 0) ? null : view;
    }

    public void setCallback(PrefsWriter callback1) {
        this.callback = callback1;
    }
}
