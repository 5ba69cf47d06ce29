/*
 * Theme record extending DataInfo with a package name, URLs, a preview URL array, a size and an
 * installed flag. Equality and hash use the package name instead of the inherited id, so themes
 * with different ids but the same package are equal.
 */
package com.baidu.launcher.i18n.wallpaper.model;

import com.duapps.dulauncher.INoProGuard;

/**
 * theme info
 */
public class ThemeInfo extends DataInfo implements INoProGuard {

    private String mPkg = "";
    private String mUrl = "";
    private String mShortUrl = "";
    /**
     * Stays null unless setPreview is called; ThemePreviewAdapter treats null or empty as having
     * no URL previews.
     */
    private String[] mPriview;
    private int mSize;
    private boolean mInstalled = false;

    public ThemeInfo() {
    }

    /**
     * The package is not an argument here and keeps its initial value until setPkg is called.
     * Themes built this way therefore need setPkg before they can be told apart in sets or maps.
     */
    public ThemeInfo(String id, String title, String img, String[] priviews, String shortUrl, String url, int size, int download) {
        setId(id);
        setTitle(title);
        setThumbnail(img);
        setPreview(priviews);
        setDownload(download);
        setUrl(url);
        setShortUrl(shortUrl);
        setSize(size);
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getShortUrl() {
        return mShortUrl;
    }

    public void setShortUrl(String mShortUrl) {
        this.mShortUrl = mShortUrl;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public int getSize() {
        return mSize;
    }

    public String[] getPriview() {
        return mPriview;
    }

    public String getPkg() {
        return mPkg;
    }

    public void setPreview(String[] priviews) {
        this.mPriview = priviews;
    }

    public void setPkg(String pkg) {
        this.mPkg = pkg;
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public void setInstalled(boolean installed) {
        this.mInstalled = installed;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ThemeInfo) {
            return ((ThemeInfo) o).getPkg().equals(getPkg());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getPkg() == null ? 0 : getPkg().hashCode();
    }

}
