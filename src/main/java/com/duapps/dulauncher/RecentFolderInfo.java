package com.duapps.dulauncher;

/**
 * The recently-installed folder (itemType 2001): it fills with the apps installed last.
 */
public class RecentFolderInfo extends FolderInfo {
    public RecentFolderInfo() {
        itemType = 2001;
    }

    public RecentFolderInfo(int spanX) {
        this();
        this.spanX = spanX;
    }
}
