/*
 * Base record for listed items, holding id, thumbnail, title and download count, with the strings
 * initialised empty and the count at 0. equals and hashCode both use only the id, so records with
 * the same id count as one in sets and maps whatever their other fields. Subclasses may key on
 * something else.
 */
package com.baidu.launcher.i18n.wallpaper.model;

import com.duapps.dulauncher.INoProGuard;

/**
 * data infomation
 */
public class DataInfo implements INoProGuard {

    private String mId = "";
    private String mThumbnail = "";
    private String mTitle = "";
    private int mDownload;

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public int getDownload() {
        return mDownload;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setThumbnail(String thumbnail) {
        this.mThumbnail = thumbnail;
    }

    public void setDownload(int download) {
        this.mDownload = download;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DataInfo) {
            return ((DataInfo) o).getId().equals(getId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }
}
