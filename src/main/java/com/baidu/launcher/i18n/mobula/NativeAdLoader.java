/*
 * Requests native ads through DuNativeAdsManager and keeps the first one that has a cover image.
 * Given a batch, onAdsArrived either requests again or passes the chosen ad to a NativeAdCallback
 * on the activity's UI thread through NativeAdDeliverRunnable. release frees both the chosen ad
 * and the manager.
 */
package com.baidu.launcher.i18n.mobula;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.list.AdListArrivalListener;
import com.duapps.ad.list.DuNativeAdsManager;
import com.duapps.dulauncher.LauncherApplication;

import java.util.List;

/**
 * 广告加载类
 */
public final class NativeAdLoader {
    private Activity activity;
    private AdListArrivalListener arrivalListener;
    private DuNativeAdsManager adsManager;
    private String pid;

    // 广告对象
    NativeAd nativeAd;

    /**
     * 构造函数
     *
     * @param aActivity
     * @param listener  广告加载监听
     */
    public NativeAdLoader(Activity aActivity, AdListArrivalListener listener) {
        this.arrivalListener = listener;
        this.activity = aActivity;
    }

    /**
     * 加载广告
     *
     * @param aPid 广告位id
     */
    public final void loadAds(String aPid) {
        if (TextUtils.isEmpty(aPid)) {
            return;
        }

        // Remembered so onAdsArrived can request again with the same unit.
        pid = aPid;

        // 创建DuNativeAdsManager管理对象
        if (adsManager == null) {
            LauncherApplication.initMobula();

            // Built once with a batch size of 1; later calls reuse it, though pid is still
            // updated.
            adsManager = new DuNativeAdsManager(LauncherApplication.getAppContext(), Integer.valueOf(aPid), 1);
        }

        // 设置广告加载监听
        adsManager.setListener(arrivalListener);
        // 加载广告
        adsManager.load();
    }

    public final void release() {
        if (nativeAd != null) {
            nativeAd.setMobulaAdListener(null);
            nativeAd.destroy();
            nativeAd = null;
        }
        if (adsManager != null) {
            adsManager.setListener(null);
            adsManager.destroy();
            adsManager = null;
        }
    }

    /**
     * 加载到广告
     *
     * @param nativeAds
     * @param callBack
     */
    public final void onAdsArrived(List<NativeAd> nativeAds, DuAdDataCallBack callBack, NativeAdCallback nativeAdCallback) {
        // Picks the first non-null ad with a cover URL; when a non-empty batch has none, the loop
        // leaves nativeAd null, so a batch of two ads without covers triggers loadAds again.
        for (NativeAd aNativeAd : nativeAds) {
            if (aNativeAd != null && !TextUtils.isEmpty(aNativeAd.getAdCoverImageUrl())) {
                nativeAd = aNativeAd;
                break;
            }

            nativeAd = null;
        }

        // 没有带封面图的广告，继续请求
        if (nativeAd == null) {
            loadAds(pid);
        } else {
            // The chosen ad's SDK listener is cleared; if activity is null the ad is kept but
            // never delivered.
            nativeAd.setMobulaAdListener(null);

            if (activity != null) {
                activity.runOnUiThread(new NativeAdDeliverRunnable(this, nativeAdCallback));
            }
        }
    }

    /**
     * 创建展示配置。
     *
     * @param imgResId
     */
    public static DisplayImageOptions createDisplayOptions(int imgResId) {
        // One placeholder serves loading, empty URI and failure; images are cached on disk, scaled
        // exactly and decoded as RGB_565, which has no alpha.
        return new DisplayImageOptions.Builder().showImageOnLoading(imgResId)
                .showImageForEmptyUri(imgResId).showImageOnFail(imgResId)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
