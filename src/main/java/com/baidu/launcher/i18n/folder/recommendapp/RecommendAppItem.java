/*
 * Serializable value object for one grid entry, filled through setters and read by the adapter for
 * icon loading, click handling and analytics values. itemType and source decide behaviour
 * together: itemType separates local, remote and gallery entries, and source decides how a remote
 * item opens when tapped. Several fields, such as id, downloadUrl and priority, have only setters
 * in this class.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import com.duapps.ad.entity.strategy.NativeAd;

import java.io.Serializable;

public final class RecommendAppItem implements Serializable {
    private String clickUrl;
    private String deepLink;
    private String extraData;
    private String fileName;
    private int iconRes;
    private String imageUrl;
    /**
     * New items default to MM, so LOCAL, MOBULA or gallery entries must have their type set
     * explicitly.
     */
    private ItemType itemType = ItemType.MM;
    /**
     * The adapter reads this only for MOBULA rows, where it registers the row view with it.
     */
    private NativeAd nativeAd;
    private String packageName;
    private String referrer;
    private String reportUrl;
    /**
     * Defaults to OTHER, which the adapter logs as flag "0" and opens through the store page or
     * download fallbacks.
     */
    private OfferSource source = OfferSource.OTHER;
    private String summary;
    private String tag;
    private String title;
    /**
     * Starts as the literal text "NULL" rather than null, so click events carry a string unless
     * setTrackingId(null) is called.
     */
    private String trackingId = "NULL";
    private String id;
    private String downloadUrl;
    private String description;
    private String versionName;
    private int category;
    private String developer;
    private int priority;
    private long updateTime;

    public RecommendAppItem() {
        super();
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    public final void setDeveloper(String developer) {
        this.developer = developer;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Does nothing with its argument; summary changes only through setSummary.
     */
    public final void ignoreSummary(String value) {
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * The adapter's click path checks this before any other type test.
     */
    public final boolean isLocal() {
        return this.itemType == ItemType.LOCAL;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final OfferSource getSource() {
        return this.source;
    }

    public final void setSource(OfferSource source) {
        this.source = source;
    }

    public final boolean isGpSource() {
        return OfferSource.GP == this.source;
    }

    /**
     * True for every source except OTHER, so GP and MM both give true.
     */
    public final boolean isFromKnownSource() {
        boolean known;
        if (OfferSource.OTHER != this.source) {
            known = true;
        } else {
            known = false;
        }
        return known;
    }

    public final String getTrackingId() {
        return this.trackingId;
    }

    public final void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public final ItemType getItemType() {
        return this.itemType;
    }

    public final void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public final NativeAd getNativeAd() {
        return this.nativeAd;
    }

    public final void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public final String getReportUrl() {
        return this.reportUrl;
    }

    public final void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public final String getClickUrl() {
        return this.clickUrl;
    }

    public final void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public final String getReferrer() {
        return this.referrer;
    }

    public final void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public final String getExtraData() {
        return this.extraData;
    }

    public final void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public final String getDeepLink() {
        return this.deepLink;
    }

    public final void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }
}
