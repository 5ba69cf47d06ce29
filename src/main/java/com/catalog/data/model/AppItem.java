/*
 * Holds one entry of the store's app lists: either a store app whose fields are filled by name
 * from the server's JSON, or an ad row built around a native ad. Apart from category, the fields
 * have getters only, so they are set at creation. Store apps default to the MM source and the
 * OTHER offer source; ad rows switch the source to MOBULA.
 */
package com.catalog.data.model;

import com.baidu.launcher.i18n.appstore.AppSource;
import com.baidu.launcher.i18n.folder.recommendapp.OfferSource;
import com.duapps.ad.entity.strategy.NativeAd;

/**
 * An app of the store's lists. Store apps come from the store server's list answer (one JSON
 * object each, its keys the names of these fields; see v.a(String, int)) and are cached in the
 * same form; ad rows hold their native ad.
 */
public class AppItem {
    /**
     * For ad rows this holds the ad's title, the same value as name.
     */
    private String id;
    private String packageName;
    private String name;
    private String iconUrl;
    private int iconResId;
    /** 0 to 100. */
    private int rating;
    private long installCount;
    /** In bytes. */
    private long size;
    private String downloadUrl;
    private String description;
    private String versionName;
    private String developer;
    /** Above 0 for apps the store puts first. */
    private int priority;
    private long updateTime;
    private String trackingId;
    private String clickUrl;
    private int category;
    /**
     * Stays OTHER unless the JSON reader fills it; the ad constructor leaves it at OTHER.
     */
    private OfferSource offerSource = OfferSource.OTHER;
    /**
     * MM unless filled in from JSON or set to MOBULA by the ad constructor, so getSource separates
     * ad rows from default store items.
     */
    private AppSource source = AppSource.MM;
    /**
     * Marked transient, so serializers that skip transient fields leave the ad out of the cached
     * form; this class sets it only in the ad constructor.
     */
    private transient NativeAd nativeAd;

    /**
     * Used by readers that fill fields by name; every field the JSON does not name keeps its
     * default, e.g. rating 0 and priority 0.
     */
    public AppItem() {
    }

    /** An ad row: the ad's title and icon. */
    public AppItem(NativeAd nativeAd, String title, String iconUrl) {
        this.nativeAd = nativeAd;
        // The title doubles as the id, so two ads with the same title share an id.
        this.id = title;
        this.name = title;
        this.iconUrl = iconUrl;
        this.source = AppSource.MOBULA;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getRating() {
        return rating;
    }

    public long getInstallCount() {
        return installCount;
    }

    public long getSize() {
        return size;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDeveloper() {
        return developer;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * True for any positive priority; 0 and negative values count as ordinary.
     */
    public boolean isPriority() {
        return priority > 0;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getCategory() {
        return category;
    }

    /**
     * The only setter, so the category can be assigned after the item has been read.
     */
    public void setCategory(int category) {
        this.category = category;
    }

    public OfferSource getOfferSource() {
        return offerSource;
    }

    public AppSource getSource() {
        return source;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
