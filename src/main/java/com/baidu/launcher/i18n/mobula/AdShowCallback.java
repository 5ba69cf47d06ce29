package com.baidu.launcher.i18n.mobula;

/**
 * 广告显示回调。
 */
public interface AdShowCallback {
    /**
     * 页面在广告展示之后会被回调。
     */
    void onAdShown();
}
