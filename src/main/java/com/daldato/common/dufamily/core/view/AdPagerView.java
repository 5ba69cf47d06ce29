/*
 * Shows up to five ads as an endlessly swiping banner that advances itself every four seconds. The
 * first bindAds that has ads inflates the layout and wires pager, adapter, indicator and page
 * listener; later calls only refill the adapter. AutoScrollHandler drives the timed advances and
 * reads autoScroll and userTouching, which touch handling toggles. PageChangeListener tallies page
 * views in clickStats, which onPause reports and clears.
 */
package com.daldato.common.dufamily.core.view;

import com.daldato.common.dufamily.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.v;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.daldato.common.dufamily.core.AdStatsType;
import com.daldato.common.dufamily.core.data.AdData;
import com.daldato.common.dufamily.stats.ToolStatsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdPagerView extends AdView {

    private final int layoutId = R.layout.du_group_card_ad_header_view;
    private boolean inflated = false;
    AdPagerAdapter adapter;
    DisplayImageOptions  displayOptions;
    ViewPager pager;
    LinearLayout indicator;

    /**
     * Raw pager position of the last selected page, not an ad index; 0 until a page is selected,
     * which notifyDataSetChanged treats as needing the initial middle position.
     */
    int currentPosition = 0;
    boolean autoScroll = true;

    //user is touching the view
    boolean userTouching = false;
    /**
     * Page-view tallies keyed by ad id, filled by PageChangeListener.
     */
    HashMap<Long, ClickStat> clickStats = new HashMap<Long, ClickStat>();
    private Handler handler = new AutoScrollHandler(this);
    private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);
    /**
     * Kept here because bindAds and onPause need the context and AdView's copy is private.
     */
    private Context context2;

    @Override
    public final int getMaxItems() {
        return maxItems;
    }

    @Override
    public final int bindAds(List<AdData> ads) {
        int totalCount = super.bindAds(ads);

        int count = 0;
        if (totalCount > 0) {
            // Built only on a bind that has ads, so a view never given ads inflates nothing.
            if (!inflated) {

                displayOptions =
                        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.du_ad_banner_loading_bg)
                                .showImageForEmptyUri(R.drawable.du_ad_banner_loading_bg).showImageOnFail(R.drawable.du_ad_banner_loading_bg)
                                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true).build();
                inflate(context2, layoutId, this);
                adapter = new AdPagerAdapter(this, context2, R.layout.du_group_pager_image_view, new ArrayList<AdData>());
                pager = (ViewPager)findViewById(R.id.ad_pager);
                pager.setAdapter(adapter);
                pager.setOnPageChangeListener(pageListener);

                indicator = (LinearLayout)findViewById(R.id.indicator);
                inflated = true;
            }

            // At most five ads go into the carousel, regardless of getMaxItems.
            count = Math.min(5, totalCount);
            adapter.clear();
            for (int i = 0; i < count; i++) {
                AdData ad = ads.get(i);
                adapter.add(ad);
            }

            pager.setVisibility((count > 0) ? VISIBLE : GONE);
            // Must follow the refill: the override rebuilds the indicator dots and positions the
            // pager for the new count.
            adapter.notifyDataSetChanged();

            if (autoScroll && !userTouching) {
                // Message 0 advances one page after four seconds; AutoScrollHandler drops pending
                // duplicates, so repeated binds do not stack advances.
                handler.sendEmptyMessageDelayed(0, 4000);
            }
        }
        return count;
    }



    public AdPagerView(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            autoScroll = false;
            userTouching = true;
            // A finger down stops auto-scroll and drops any pending advance so the page does not
            // move under the touch.
            handler.removeCallbacksAndMessages(null);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            autoScroll = true;
            userTouching = false;
            handler.removeCallbacksAndMessages(null);
            // Message 1 makes the handler schedule the next advance four seconds later.
            handler.sendEmptyMessage(1);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            autoScroll = false;
            userTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onResume() {
        // Restarts auto-scroll through message 1 and discards tallies left from before.
        handler.sendEmptyMessageAtTime(1, 4000);

        int clearCount = clickStats.size();

        if (clearCount > 0) {
            clickStats.clear();
        }
    }

    @Override
    public final void onPause() {
        handler.removeCallbacksAndMessages(null);
        int size = clickStats.size();

        if (null == clickStats || size == 0) {
            return;
        }

        for (Map.Entry<Long, ClickStat> entry : clickStats.entrySet()) {
            ClickStat stat = entry.getValue();
            // Channel string from v.e, read once per entry; each tally is reported as a pager
            // statistic.
            String channel = v.e(context2);
            ToolStatsHelper.reportDufBis(context2, channel, AdStatsType.PAGER, stat);
        }

        clickStats.clear();
    }

}
