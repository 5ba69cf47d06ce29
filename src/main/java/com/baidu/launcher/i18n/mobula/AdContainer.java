/*
 * Custom layout that fetches and shows one native ad. showAd checks the pid against
 * PidConfigManager, counts the request in AdViewHolder's preference counters, inflates the ad
 * layout at child index 0 and starts a DuNativeAd load; onAdLoaded then posts AdShowRunnable,
 * which binds the ad through adViewHolder. bindNativeAd instead fills the same kind of layout at
 * once from an already loaded NativeAd. Clicks set a flag that loadPendingAd turns into one
 * reload, and detaching destroys the ad except for slot 10405.
 */
package com.baidu.launcher.i18n.mobula;

import com.duapps.dulauncher.R;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.baidu.util.StringUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.log.ErrorLogger;
import com.baidu.view.ViewUtil;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.dulauncher.LauncherApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义布局的广告view。
 */
public class AdContainer extends RelativeLayout implements DuAdListener {

    /**
     * adViewHolder, pidConfig and placementId are package-private because AdShowRunnable reads
     * them when it binds the loaded ad.
     */
    AdViewHolder adViewHolder;
    PidConfig pidConfig;
    String placementId;
    private String slotId;
    private View adView;
    private DuNativeAd nativeAd;
    /**
     * 广告平台pid。
     */
    private String adPid;
    /**
     * Created with the view, so it posts to the looper of the thread that constructed it;
     * detaching clears its queue.
     */
    private Handler handler = new Handler();
    /**
     * 点击广告后置位，待重新加载广告。
     */
    private boolean clicked = false;

    /**
     * Ad type passed to the DuNativeAd constructor; showAd sets it back to 1 before each load.
     */
    private int adType = 1;

    private DisplayImageOptions iconOptions, imageOptions;

    ImageView primaryImage;
    ImageView secondaryImage;
    ImageView closeButton;

    AdShowCallback showCallback;

    /**
     * When true, showAd skips the request counter and the isAdShow gate, onAdLoaded skips the
     * counter reset, and AdShowRunnable skips the show counter.
     */
    boolean ignoreAccountShowTime = false;

    public AdContainer(Context context) {
        super(context);
        initImageOptions();
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageOptions();
    }

    public AdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageOptions();
    }

    /**
     * The root of ad_base_layout12 must be an AdContainer or the cast fails; with a null parent
     * the root gets no parent layout params.
     */
    public static AdContainer inflate12(Context context) {
        return (AdContainer) LayoutInflater.from(context).inflate(
                R.layout.ad_base_layout12, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        /**
         * 默认隐藏
         */
        setVisibility(GONE);

        // The layout must contain close_button, since its listener is set without a null check;
        // AdShowRunnable later uses all three images.
        primaryImage = (ImageView) findViewById(R.id.primary_image);
        secondaryImage = (ImageView) findViewById(R.id.secondary_image);
        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    private void initImageOptions() {
        iconOptions = NativeAdLoader
                .createDisplayOptions(R.drawable.gdt_default_res);
        imageOptions = NativeAdLoader
                .createDisplayOptions(R.drawable.mobula_default_res);
    }

    /**
     * 展示广告
     *
     * @param slotId
     * @param aPid
     */

    public final boolean showAd(String slotId, String aPid) {
        this.slotId = slotId;

        boolean result = false;

        adType = 1;

        /**
         * 默认隐藏，直到确认请求配置正确
         */
        setVisibility(GONE);

        // Any false return leaves the container GONE with no load started; true only means the
        // load began, and the container becomes visible later when the ad is bound.
        if (TextUtils.isEmpty(slotId) || TextUtils.isEmpty(aPid)) {
            return false;
        }
        pidConfig = PidConfigManager.getInstance().getPidConfig(aPid);
        if (null == pidConfig) {
            return false;
        }
        placementId = aPid;
        result = true;
        // The request is counted before isAdShow is asked, so a refused request still raises the
        // counter.
        if (!ignoreAccountShowTime) {
            AdViewHolder.incrementRequestTimes(aPid);
            result = pidConfig.isAdShow();
        }
        if (!result) {
            return false;
        }
        Integer iconRes = PidConfigManager.getIconRes(pidConfig);
        if (null == iconRes) {
            return false;
        }

        // The previous ad view is removed first; the new one uses this only for layout params and
        // goes in at index 0, where AdViewHolder.bindAd finds it with getChildAt(0).
        ViewUtil.removeView(adView);
        adView = LayoutInflater.from(LauncherApplication.getAppContext())
                .inflate(iconRes, this, false);
        adView.setVisibility(GONE);
        addView(adView, 0);

        setVisibility(GONE);

        adViewHolder = new AdViewHolder(iconOptions, imageOptions);
        adViewHolder.bindViews(adView);

        // The unit loaded is slotId, parsed to an integer in loadAd, while aPid chose the config
        // and the counters.
        loadAd(slotId);

        return result;
    }

    /**
     * 缓存池展示广告。
     *
     * @param aPid
     */
    public final boolean bindNativeAd(NativeAd nativeAd, String aPid) {
        // Unlike showAd, this path neither counts nor checks isAdShow and does not hide the
        // container first; it fills the views synchronously and shows them.
        boolean result = false;
        pidConfig = PidConfigManager.getInstance().getPidConfig(aPid);
        if (null == pidConfig) {
            return false;
        }
        placementId = aPid;
        result = true;

        Integer iconRes = PidConfigManager.getIconRes(pidConfig);
        if (null == iconRes) {
            return false;
        }

        ViewUtil.removeView(adView);
        adView = LayoutInflater.from(LauncherApplication.getAppContext())
                .inflate(iconRes, this, false);
        addView(adView, 0);

        adViewHolder = new AdViewHolder(iconOptions, imageOptions);
        adViewHolder.bindViews(adView);

        AdViewHolder holder = adViewHolder;
        List<View> clickableViews = new ArrayList<>();
        if (null != holder.titleView) {
            holder.titleView.setText(nativeAd.getAdTitle());
            holder.titleView.setVisibility(View.VISIBLE);
            clickableViews.add(holder.titleView);
        }
        if (null != holder.ratingBar) {
            holder.ratingBar.setRating(nativeAd.getAdStarRating());
            holder.ratingBar.setVisibility(View.VISIBLE);
            clickableViews.add(holder.ratingBar);
        }
        if (null != holder.iconView) {
            LauncherApplication.getImageLoader().displayImage(nativeAd.getAdIconUrl(),
                    holder.iconView, holder.iconOptions);
            holder.iconView.setVisibility(View.VISIBLE);
            clickableViews.add(holder.iconView);
        }
        if (null != holder.bodyView) {
            holder.bodyView.setText(nativeAd.getAdBody());
            holder.bodyView.setVisibility(View.VISIBLE);
            clickableViews.add(holder.bodyView);
        }
        if (null != holder.ratingValueView) {
            // At most one decimal digit, e.g. 4.0 shows as 4 and 3.76 as 3.8.
            DecimalFormat df = new DecimalFormat("#.#");
            holder.ratingValueView.setText(df.format(nativeAd.getAdStarRating()));
            holder.ratingValueView.setVisibility(View.VISIBLE);
            clickableViews.add(holder.ratingValueView);
        }
        if (null != holder.ctaButton) {
            holder.ctaButton.setText(nativeAd.getAdCallToAction());
            holder.ctaButton.setVisibility(View.VISIBLE);
            clickableViews.add(holder.ctaButton);
        }

        if (!TextUtils.isEmpty(nativeAd.getAdCoverImageUrl()) && null != holder.coverView) {
            LauncherApplication.getImageLoader().displayImage(nativeAd.getAdCoverImageUrl(),
                    holder.coverView, holder.coverOptions);
            holder.coverView.setVisibility(View.VISIBLE);
            clickableViews.add(holder.coverView);
        }

        if (holder.coverView != null) {
            holder.coverView.setVisibility(View.VISIBLE);
            clickableViews.add(holder.coverView);
        }

        // Index 0 holds the ad view just added, so it is shown before the container itself.
        getChildAt(0).setVisibility(VISIBLE);
        setVisibility(VISIBLE);

        // Every filled view goes into the list, and the list is registered with the ad as its
        // clickable views.
        nativeAd.registerViewForInteraction(this, clickableViews);

        return result;
    }

    /**
     * Creates the DuNativeAd once, initializing Mobula first, and reuses it afterwards, so aPid
     * sets the unit only when the instance is created; a non-numeric id throws
     * NumberFormatException.
     */
    private void loadAd(String aPid) {
        if (TextUtils.isEmpty(aPid)) {
            return;
        }

        adPid = aPid;

        if (null == nativeAd) {
            LauncherApplication.initMobula();

            nativeAd = new DuNativeAd(LauncherApplication.getAppContext(),
                    Integer.valueOf(aPid), adType);
        }

        if (null != nativeAd) {
            nativeAd.setMobulaAdListener(this);
            nativeAd.load();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // For slot 10405 the ad and any posted AdShowRunnable survive detachment; every other slot
        // drops the listener, destroys the ad and nulls it so the next loadAd builds a new one,
        // and clears pending posts.
        if ("10405".equals(slotId)) {
            Log.i("AdContainer", "ondetach");
        } else {
            if (null != nativeAd) {
                nativeAd.setMobulaAdListener(null);
                nativeAd.destory();
                nativeAd = null;
            }

            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAdLoaded(DuNativeAd ad) {
        if (null == ad) {
            return;
        }
        ErrorLogger.logError("Request nativead success.");
        try {
            // A successful load resets the request counter; binding is posted to the handler so it
            // runs on that looper rather than inside the SDK callback.
            if (!ignoreAccountShowTime) {
                AdViewHolder.resetRequestTimes(placementId);
            }
            if (null != ad && null != handler) {
                handler.post(new AdShowRunnable(this, ad));
            } else {
                loadAd(adPid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(DuNativeAd ad) {
        // Tells loadPendingAd that a reload is due.
        clicked = true;

        // The config's N value picks the click event; unknown or blank values send nothing, and
        // only the 1006 mapping sends the extra argument.
        String aN = pidConfig == null ? "" : pidConfig.getN();
        String event = "";
        if (!StringUtil.isBlank(aN)) {
            if ("1001".equals(aN)) {
                event = "230001";
            } else if ("1003".equals(aN)) {
                event = "230003";
            } else if ("1002".equals(aN)) {
                event = "230005";
            } else if ("1006".equals(aN)) {
                event = "300007";
            }
        }
        if (!StringUtil.isBlank(event)) {
            if (event.equals("300007")) {
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent(event, "1");
            } else {
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent(event);
            }
        }
    }

    @Override
    public void onError(DuNativeAd ad, AdError error) {
        ErrorLogger.logError("Request nativead error, " + error.getErrorMessage()
                + ". Error code:" + error.getErrorCode());
        // Only error code 3000 starts a new load with the last adPid; other errors are just
        // logged.
        if (error.getErrorCode() == 3000) {
            loadAd(adPid);
        }
    }

    /**
     * Reloads at most once per click: the flag is cleared before loadAd, so repeated calls without
     * a new click do nothing.
     */
    public static void loadPendingAd(AdContainer adcontainer) {
        if (null == adcontainer) {
            return;
        }
        if (adcontainer.clicked) {
            adcontainer.clicked = false;

            adcontainer.loadAd(adcontainer.adPid);
        }
    }

    public void setOnShowAdViewCallback(AdShowCallback callback) {
        showCallback = callback;
    }

    /**
     * 移除当前页面添加的AdView。
     */
    public final void removeAdView() {
        // Only detaches the view; adView, adViewHolder and nativeAd are kept.
        if (adView != null) {
            ViewUtil.removeView(adView);
        }
    }

    /**
     * Must be set before showAd to change that call's gating; AdShowRunnable reads it when it
     * runs.
     */
    public void setIgnoreAccountShowTime(boolean ignoreAccountShowTime) {
        this.ignoreAccountShowTime = ignoreAccountShowTime;
    }
}
