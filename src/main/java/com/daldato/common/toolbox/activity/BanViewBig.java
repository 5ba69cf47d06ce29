/*
 * Custom FrameLayout for a large banner that reads its ad id and ad count from the ToolboxBanView
 * XML attributes. It records an ad show each time it is attached to a window. Ad loading is handed
 * to the shared TaskScheduler as a LoadAdTask built from this view and the given app info. The
 * static accessors give helper classes in other packages access to the private Baidu click
 * listener and icon style, and to the private loadAd.
 */
package com.daldato.common.toolbox.activity;

import com.duapps.dulauncher.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AdCallback;
import unnamed.AdLoader;
import unnamed.AdTracker;
import com.daldato.common.dufamily.core.view.AdView;
import unnamed.AppInfo2;
import unnamed.IconStyle;
import unnamed.TaskScheduler;

public class BanViewBig extends FrameLayout {
    private static final int bannerLayoutId = R.layout.toolbox_banner_big;
    /*
     * UI and resources
     */
    public Context context;
    private OnClickListener hotGameClickListener, baiduClickListener;
    private TextView hotGamesText;
    public LinearLayout container;
    public ViewPager viewPager;

    /*
     * Data and services
     */

    private String adId;
    private int adNumber;

    private IconStyle adInfo;
    public AdView adView;
    public int adIndex = 0;

    public AdLoader adLoader;
    /**
     * Built during field initialization, so the listener receives this view before the constructor
     * body has read any attributes.
     */
    private AdCallback adCallback = new BanAdListener(BanViewBig.this);

    private boolean autoLoad = true;
    private boolean hotGamesEnabled = false;

    /*
     * Accessors for helper classes outside this package
     */
    public static OnClickListener getBaiduClickListener(BanViewBig big) {
        return big.baiduClickListener;
    }

    public static IconStyle getAdInfo(BanViewBig big) {
        return big.adInfo;
    }

    public static void requestLoadAd(BanViewBig big, AppInfo2 appInfo) {
        big.loadAd(appInfo);
    }

    /*
     * Constructors
     */
    public BanViewBig(Context context, AttributeSet attrs) {
        // Passes a defStyle of 0, so the values come only from the XML attributes and the theme.
        this(context, attrs, 0);
    }

    public BanViewBig(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ToolboxBanView);

        adId = a.getString(R.styleable.ToolboxBanView_adId);
        // A missing adId attribute becomes an empty string, which onAttachedToWindow treats as no
        // ad, so no show is tracked.
        if (adId == null)
            adId = "";

        // Falls back to 5 when the layout does not set adNumber.
        adNumber = a.getInt(R.styleable.ToolboxBanView_adNumber, 5);

        // The TypedArray must be recycled once read, so both values are stored in fields before
        // this call.
        a.recycle();
    }

    public void setHotGamesTypeface(Typeface typeface) {
        if (hotGamesEnabled) {
            hotGamesText.setTypeface(typeface);
        }
    }

    /**
     * Submits a {@link LoadAdTask} for the given app.
     * 
     * @param appInfoCookie app info to load the ad for.
     */
    private void loadAd(AppInfo2 appInfoCookie) {
        // Returns right after submitting, and the task is given this view and the app info.
        TaskScheduler.getInstance().submit(new LoadAdTask(this, appInfoCookie));
    }

    /*
     * Setters
     */
    public void setHotGameClickListener(
            OnClickListener hotGameClickListener) {
        this.hotGameClickListener = hotGameClickListener;
    }

    public void setBaiduClickListener(OnClickListener baiduClickListener) {
        this.baiduClickListener = baiduClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a banner that is detached and attached again is counted again.
        if (!TextUtils.isEmpty(adId)) {
            AdTracker.getInstance(context).trackShow(adId);
        }
    }
}
