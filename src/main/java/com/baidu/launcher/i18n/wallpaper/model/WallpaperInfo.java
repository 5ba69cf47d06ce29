/*
 * Wallpaper record extending DataInfo with category, size, full image URL, description, like count
 * and a downloaded flag. equals compares ids as DataInfo does, and hashCode is inherited from it,
 * so both stay keyed by id.
 */
package com.baidu.launcher.i18n.wallpaper.model;

import com.duapps.dulauncher.INoProGuard;

/**
 * wallpaper info
 */
public class WallpaperInfo extends DataInfo implements INoProGuard {

    private String mCategory = "";
    private int mWidth;
    private int mHeight;
    private String mImg = "";
    private String mDesc = "";
    private int mLike;
    /**
     * Starts false. SaveWallpaperRunnable sets it on the activity's current wallpaper after
     * saving, and isDownlaod reads it.
     */
    private boolean mDownloaded = false;

    public WallpaperInfo() {
    }

    /**
     * The arguments are mapped crosswise: img becomes the thumbnail, while url is stored as the
     * image returned by getImg. For example, passing thumbUrl as img and fullUrl as url gives
     * getThumbnail() == thumbUrl and getImg() == fullUrl.
     */
    public WallpaperInfo(String id, String category, int width, int height, String img, String url, String title, String desc, int like, int download) {
        setId(id);
        setCategory(category);
        setWidth(width);
        setHeight(height);
        setThumbnail(img);
        setImg(url);
        setTitle(title);
        setDesc(desc);
        setLike(like);
        setDownload(download);
    }

    public String getCategory() {
        return mCategory;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getImg() {
        return mImg;
    }

    public int getLike() {
        return mLike;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setImg(String img) {
        this.mImg = img;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setLike(int like) {
        this.mLike = like;
    }

    public boolean isDownlaod() {
        return mDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.mDownloaded = downloaded;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WallpaperInfo) {
            return ((WallpaperInfo) o).getId().equals(getId());
        } else {
            return false;
        }
    }

}
