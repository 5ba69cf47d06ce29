package com.baidu.launcher.i18n.mobula;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * 广告加载成功后的回调用interface。
 */
public interface NativeAdCallback {
    /**
     * 广告加载成功，对广告进行展示等操作。
     *
     * @param ad 加载到的广告
     */
    void onAdReady(NativeAd ad);
}
