/*
 * Base of the tab loaders: subclasses implement load and loadData and share the fields directly,
 * and updateList is where a finished page reaches the adapter and grid; the static helpers build
 * file paths under the folder v.k() returns.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.view.pulltorefresh.PullToRefreshGridView;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads one tab's online list page by page into its adapter: a Down load puts the new items
 * first and caches the head of the list, an Up load appends them.
 */
public abstract class WallpaperListLoader {
    /**
     * updateList reads this when the reply arrives, so it must be set before loadData sends the
     * request.
     */
    LoadDirection direction;
    PullToRefreshGridView gridView;
    WallpaperAdapter adapter;
    WallpaperTab dataManager;
    String requestUrl;
    /**
     * Package-visible so subclass response callbacks can clear it.
     */
    boolean loading;

    protected WallpaperListLoader(LoadDirection direction, PullToRefreshGridView gridView,
                                  WallpaperAdapter adapter, WallpaperTab dataManager, String requestUrl) {
        this.direction = direction;
        this.gridView = gridView;
        this.adapter = adapter;
        this.dataManager = dataManager;
        this.requestUrl = requestUrl;
    }

    public abstract void load(LoadDirection direction);

    public abstract String getTitle();

    public abstract void loadData(String url);

    public final boolean isLoading() {
        return loading;
    }

    final void setDirection(LoadDirection direction) {
        this.direction = direction;
    }

    /** Puts a finished page into the list and ends the pull-to-refresh gesture. */
    public final void updateList(ArrayList<DataInfo> list) {
        if (direction == LoadDirection.Down) {
            // Anything other than Down, null included, appends.
            adapter.prependAndCache(list);
        } else {
            adapter.addData(list);
        }
        adapter.notifyDataSetChanged();
        // Runs on the error path too, so the pull indicator stops after a failed load.
        gridView.onRefreshComplete();
    }

    /** The home screen's screenshot beside the wallpapers; null when there is no wallpaper folder. */
    public static String getPreviewPath() {
        String dir = android.support.v4.app.v.k();
        return dir == null ? null : dir + File.separator + "launcher_preview.png";
    }

    /**
     * Where a downloaded wallpaper is kept, by its id or address; preview gives its small copy.
     * Null when there is no wallpaper folder.
     */
    public static String getWallpaperPath(String key, boolean preview) {
        String dir = android.support.v4.app.v.k();
        if (dir == null) {
            return null;
        }
        // The mask clears the sign bit so the name is non-negative: a hashCode of -5 gives
        // 2147483643. A null key throws here, and keys with equal hashes share a file.
        String name = String.valueOf(key.hashCode() & 0x7fffffff);
        // The key "-1" gets the fixed name default instead of its hash.
        if ("-1".equals(key)) {
            name = "default";
        }
        return dir + File.separator + name + (preview ? "_preview.jpg" : ".jpg");
    }
}
