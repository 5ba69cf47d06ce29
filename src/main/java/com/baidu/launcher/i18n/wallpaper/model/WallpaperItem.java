package com.baidu.launcher.i18n.wallpaper.model;

/**
 * One wallpaper category of the category grid: its id, title, surface colour and icon.
 */
public class WallpaperItem {
    private String id;
    private String title;
    private int surfaceColor;
    private int iconResId;

    public WallpaperItem(String id, String title, int surfaceColor, int iconResId) {
        this.id = id;
        this.title = title;
        this.surfaceColor = surfaceColor;
        this.iconResId = iconResId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
