/*
 * A data holder whose private fields Gson fills from the server's JSON by matching names, so
 * renaming a field stops it from being read. category is the only value with a setter, so it is
 * the one a caller can change after parsing.
 */
package com.baidu.launcher.i18n.coloregg;

import com.duapps.dulauncher.INoProGuard;

/**
 * One news item of the content server's list (Gson fills the fields by name). The category is the
 * one it was requested under: -1 hot news, 100 football news.
 */
public class BBNewsInfo implements INoProGuard {
    private String id;
    private String title;
    private String summary;
    private String image;
    private String listBigImage;
    private String transcoded;
    private String updated;
    private String feed;
    /**
     * Stays 0 when neither the JSON nor setCategory supplies it, and 0 counts as neither hot nor
     * football news.
     */
    private int category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }

    public String getListBigImage() {
        return listBigImage;
    }

    public String getTranscoded() {
        return transcoded;
    }

    public String getUpdated() {
        return updated;
    }

    public String getFeed() {
        return feed;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isHotNews() {
        // Only -1 and 100 have tests; every other category answers false to both.
        return category == -1;
    }

    public boolean isFootballNews() {
        return category == 100;
    }
}
