package com.duapps.ad;

/**
 * 返回广告数据回调
 */
public interface DuAdDataCallBack {

    /**
     * 广告加载成功回调
     *
     * @param adData DuNativeAdData
     */
    public void onAdLoaded(DuAdData adData);

    /**
     * 加载广告出错时回调
     */
    public void onAdError(AdError adError);

    /**
     * 广告被用户点击了
     **/
    public void onAdClick();

}
