/*
 * Wraps one NativeAd: its title, body, icon and cover URLs, star rating and call-to-action are
 * copied once at construction and served by getters. destroy, view registration and unregistration
 * are delegated to the wrapped ad.
 */
package com.duapps.ad;

import android.view.View;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

/**
 * 获取广告数据模型的类
 *
 */
public class DuAdData {
    /**
     * 广告apk名称
     **/
    private String name;
    /**
     * 广告分数
     **/
    private float pts;
    /**
     * icon 图片连接
     **/
    private String iconUrl;
    /**
     * 主视图图片链接
     **/
    private String imageUrl;
    /**
     * 描述文字
     **/
    private String shortDesc;
    /**
     * 广告行为按钮
     **/
    private String callToAction;
    /**
     * 广告数据实体
     **/
    private NativeAd mNativeAd;

    /**
     * Values are read only here, so the getters keep returning this snapshot even if the wrapped
     * ad changes later.
     */
    public DuAdData(NativeAd nativeAd) {
        mNativeAd = nativeAd;
        name = nativeAd.getAdTitle();
        shortDesc = nativeAd.getAdBody();
        iconUrl = nativeAd.getAdIconUrl();
        pts = nativeAd.getAdStarRating();
        imageUrl = nativeAd.getAdCoverImageUrl();
        callToAction = nativeAd.getAdCallToAction();
    }


    /**
     * 得到广告的行为按钮文字
     */
    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getPts() {
        return pts;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getTitle() {
        return name;
    }

    /**
     * 销毁广告
     */
    public void destory() {
        mNativeAd.destroy();
    }

    /**
     * 注册曝露的视图区域，如果不是addView方式添加的广告，当广告添加完成到root视图的时候必须调用此方法
     */
    public void registerViewForInteraction(View view) {
        try {
            // Any exception from registration is caught and discarded, so callers never see a
            // failure here.
            mNativeAd.registerViewForInteraction(view);
        } catch (Exception e) {
        }

    }

    /**
     * 注册曝露的视图区域，如果不是addView方式添加的广告，当广告添加完成到root视图的时候必须调用此方法
     */
    public void registerViewForInteraction(View view, List<View> clickable) {
        try {
            // Exceptions are discarded here as in the single-view overload.
            mNativeAd.registerViewForInteraction(view, clickable);
        } catch (Exception e) {
        }

    }

    /**
     * 取消当前视图注册的交互段的曝露
     */
    public void unregisterView() {
        mNativeAd.unregisterView();
    }

}
