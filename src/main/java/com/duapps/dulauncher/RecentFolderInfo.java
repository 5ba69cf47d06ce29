/*
 * Describes a folder whose contents are three lists of installed apps.
 */
package com.duapps.dulauncher;

import java.util.ArrayList;

/**
 * The recently-installed folder (itemType 2001): it fills with the apps installed last.
 */
public class RecentFolderInfo extends FolderInfo {
    /** The apps installed today, this week and earlier. */
    @SuppressWarnings("unchecked")
    public ArrayList<AppInfo>[] contents = new ArrayList[] {new ArrayList<AppInfo>(), new ArrayList<AppInfo>(), new ArrayList<AppInfo>()};

    public RecentFolderInfo() {
        itemType = 2001;
    }

    public RecentFolderInfo(int spanX) {
        this();
        // Calling this() first sets the item type before the span is applied.
        this.spanX = spanX;
    }
}
