/*
 * Shows a grid of site tiles, each an icon and a name, built from a list of HotSiteInfo entries.
 * init reads every size from dimension resources and works out how many columns fit the screen
 * width. setData inflates one tile per entry, loads its thumbnail through the shared image loader
 * and wires its click. onMeasure derives the height from the row count, and onLayout places tiles
 * row by row, left to right, using the same column count. A tap opens SearchBrowserActivity with
 * the site url and sends a page-view event.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.baidu.launcher.i18n.widget.BdStateImageView;
import com.baidu.util.ColorUtil;
import com.baidu.util.DeviceInfo;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.INoProGuard;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索小窗内的 topsite
 */
public class HotSiteView extends ViewGroup {
    /**
     * Gap in pixels between neighbouring tiles in a row; it is also part of the column-count
     * formula in init.
     */
    private int mColSpace;// 列间隔
    private int mRowSpace;// 行间隔
    private int mWidth;
    /**
     * Columns per row; 4 is only a starting value that init replaces from the screen width, and
     * getRowCount divides by it, so it must stay above zero.
     */
    private int mGridNums = 4;
    /**
     * Fixed tile height, used both as each child's exact measured height and as the row height in
     * onLayout.
     */
    private int mItemHeight;
    private int mItemWidth;
    /**
     * Added once to the total height in onMeasure.
     */
    private int mTopMargin;
    private int mBottomMargin;

    /**
     * Options shared by every tile: the default icon shows while loading, for an empty url and on
     * failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions mDisOption;

    /**
     * Handles a tile tap; each tile's listener checks it for null, so setting it to null silences
     * taps without touching the tiles.
     */
    OnSiteClickListener mSiteClickListener = null;

    public HotSiteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HotSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotSiteView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor, so the sizes and the column count are fixed at creation and do
     * not follow later width changes.
     */
    private void init() {
        int width = ColorUtil.getDimensionPixelSize(R.dimen.search_bar_side_margin);
        int height = ColorUtil.getDimensionPixelSize(R.dimen.search_bar_side_margin);
        mColSpace = ColorUtil
                .getDimensionPixelSize(R.dimen.hu_search_hotsite_item_col_dv);
        mRowSpace = ColorUtil
                .getDimensionPixelSize(R.dimen.hu_search_hotsite_item_row_dv);

        mItemHeight = ColorUtil
                .getDimensionPixelSize(R.dimen.hu_search_hotsite_item_height);
        mItemWidth = ColorUtil
                .getDimensionPixelSize(R.dimen.hu_search_hotsite_item_width);

        mTopMargin = ColorUtil
                .getDimensionPixelSize(R.dimen.hu_search_hotsite_dv);

        mBottomMargin = ColorUtil
                .getDimensionPixelSize(R.dimen.hu_search_hotsite_dv);

        // Usable width is the screen width minus two copies of both side margins, which are read
        // from the same dimension; e.g. screen 1080 and margin 16 give 1080 - 2 * 32 = 1016.
        mWidth = DeviceInfo.getCurrentScreenWidth() - 2 * (width + height);

        // Each column needs its item width plus one gap, and one gap is added back because the
        // last column has none; e.g. mWidth 1016, item 220, gap 20 gives 1036 / 240 = 4.
        mGridNums = (mWidth + mColSpace) / (mItemWidth + mColSpace);

        mDisOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.hot_site_default_icon).showImageForEmptyUri(R.drawable.hot_site_default_icon)
                .showImageOnFail(R.drawable.hot_site_default_icon).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
     
        mSiteClickListener = new OnSiteClickListener() {

            @Override
            public void onClick(View view, HotSiteInfo info) {
                Intent intent = new Intent(getContext(),
                        SearchBrowserActivity.class);
                intent.putExtra("keyWord", info.url);

                getContext().startActivity(intent);
                
                PvAlarmScheduler.getInstance();
                // Reports the tap with the site name as the event value, after the browser has
                // been started.
                PvAlarmScheduler.sendEvent("050008", info.name);
            }

        };

    }

    /**
     * Replaces all tiles with one per entry, in list order; a null or empty list returns early and
     * leaves the current tiles in place.
     */
    void setData(List<HotSiteInfo> data) {
        if (data == null || data.isEmpty()) {
            // 没有数据直接不用刷新了
            return;
        }

        // Old tiles go first, so repeated calls do not stack tiles.
        removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(LauncherApplication
                .getAppContext());

        for (final HotSiteInfo info : data) {
            // Inflated against this view but not attached, so the item gets layout params from
            // this parent; addView below attaches it.
            final LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.layout_hot_site_item, this, false);

            // The item layout must hold the icon at child 0 and the title at child 1; any other
            // order fails these casts.
            BdStateImageView imageview = (BdStateImageView) layout
                    .getChildAt(0);
            TextView title = (TextView) layout.getChildAt(1);

            title.setText(info.name);

            // Loads the thumbnail asynchronously with the shared options; the null listener means
            // no completion callback.
            LauncherApplication.getImageLoader().displayImage(info.thumbUrl, imageview,
                    mDisOption, null);

            addView(layout);
            
            // info and layout are captured per iteration, so each tile reports its own entry.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSiteClickListener != null) {
                        mSiteClickListener.onClick(v, info);
                    }

                    // Disabling the tile for 100 ms drops a quick second tap, which would
                    // otherwise start a second browser and send a second event.
                    layout.setEnabled(false);

                    layout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (layout != null) {
                                layout.setEnabled(true);
                            }
                        }
                    }, 100);
                }
            });

        }
    }

    /**
     * Tile width is recomputed from the laid-out width so that tiles and gaps fill it; e.g. width
     * 1000, 4 columns and gap 20 give (1000 - 60) / 4 = 235.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int numRows = getRowCount(count) ;
        int width = r - l;

        int itemWidth = (width - (mGridNums - 1) * mColSpace) / mGridNums;

        int index = 0;
        int top = getPaddingTop();
        int bottom = top + mItemHeight ;
        int left = getPaddingLeft();
        int right = left + itemWidth;

        for (int i = 0; i < numRows; ++i) {
            for (int j = 0; j < mGridNums; ++j) {
                // The last row may be partial, so placement stops as soon as every child is used.
                if (index >= count) {
                    break;
                }

                View child = getChildAt(index++);

                child.layout(left, top, right, bottom);

                left = right + mColSpace;
                right = left + itemWidth;
            }

            // The next row starts one row height plus the row gap lower, back at the left padding.
            top = bottom + mRowSpace;
            bottom = top + mItemHeight;
            left = getPaddingLeft();
            right = left + itemWidth;
        }

    }

    /**
     * Height is rows times tile height plus gaps between rows plus the top margin; with no
     * children it reserves room for 10 tiles, e.g. 3 rows at 4 columns, so the view keeps its size
     * before data arrives.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();

        int rowCount = getRowCount(childCount);

        if (rowCount == 0) {
            rowCount = getRowCount(10);
        }
        int totalHeight = rowCount * mItemHeight + mTopMargin + (rowCount == 0 ? 0 : ((rowCount - 1) * mRowSpace));

        setMeasuredDimension(MeasureSpec.getSize(mWidth), totalHeight);

        // Each child is measured at exactly the configured tile width and height.
        this.measureChildren(
                MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Ceiling division of count by mGridNums: 10 tiles at 4 columns give 10 % 4 = 2, so 10 / 4 + 1
     * = 3 rows, and 0 tiles give 0 rows.
     */
    private int getRowCount(int count) {
        int rowCount = count % mGridNums == 0 ? count / mGridNums : count
                / mGridNums + 1;

        return rowCount;
    }

    /**
     * Called on a tile tap with the tapped view and its entry.
     */
    interface OnSiteClickListener {
        void onClick(View view, HotSiteInfo info);
    }

    /**
     * Site entry holding a display name, a target url and a thumbnail url; the constructor takes
     * the url first, then the name.
     */
    static class HotSiteInfo implements INoProGuard, Serializable {
        String name;
        String url;
        String thumbUrl;

        HotSiteInfo(String url, String name, String thumb) {
            this.url = url;
            this.name = name;
            this.thumbUrl = thumb;
        }
        
    }
}
