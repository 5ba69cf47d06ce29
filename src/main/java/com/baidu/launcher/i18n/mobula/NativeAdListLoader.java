/*
 * Thin wrapper that loads a list of native ads for one unit through DuNativeAdsManager and reports
 * to the listener given at construction.
 */
package com.baidu.launcher.i18n.mobula;

import android.text.TextUtils;

import com.duapps.ad.list.AdListArrivalListener;
import com.duapps.ad.list.DuNativeAdsManager;
import com.duapps.dulauncher.LauncherApplication;

/**
 * 广告列表加载类
 */
public final class NativeAdListLoader {
    private DuNativeAdsManager adsManager;

    private AdListArrivalListener arrivalListener;

    /**
     * 构造函数
     *
     * @param listener 广告加载监听
     */
    public NativeAdListLoader(AdListArrivalListener listener) {
        this.arrivalListener = listener;
    }

    /**
     * 加载广告
     *
     * @param aPid 广告位id
     */
    public final void loadAdList(String aPid, int count) {
        // The manager is built on the first call only, so later pid or count values are ignored
        // until release; a non-numeric pid throws NumberFormatException.
        if (TextUtils.isEmpty(aPid)) {
            return;
        }

        // 创建DuNativeAdsManager管理对象
        if (adsManager == null) {
            LauncherApplication.initMobula();

            adsManager = new DuNativeAdsManager(LauncherApplication
                    .getAppContext(), Integer.valueOf(aPid), count);
        }

        // 设置广告加载监听
        adsManager.setListener(arrivalListener);
        // 加载广告
        adsManager.load();
    }

    /**
     * The listener is cleared before destroy, and the field is nulled so the next loadAdList
     * builds a fresh manager.
     */
    public final void release() {
        if (adsManager != null) {
            adsManager.setListener(null);
            adsManager.destroy();
            adsManager = null;
        }
    }
}
