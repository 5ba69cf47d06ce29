/*
 * Loader for the non-theme wallpaper tabs. load returns early while a load is in progress.
 * Otherwise it records the direction and queues a POST to the wallpaper-list URL, whose reply and
 * error listeners both clear the loading flag. Up loads also send a "060002" event tagged with the
 * tab title.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.text.TextUtils;

import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.view.pulltorefresh.PullToRefreshGridView;

public final class WallpaperListLoader2 extends WallpaperListLoader {

    public WallpaperListLoader2(LoadDirection direction, PullToRefreshGridView gridView, WallpaperAdapter adapter, WallpaperTab dataManager, String requestUrl) {
        super(direction, gridView, adapter, dataManager, requestUrl);
    }


    @Override
    public final void load(LoadDirection direction) {
        if (isLoading()) return;

        String url = ApiUrls.getInstance().getWallpaperListUrl();
        // Set before the request is queued, because WallpaperListRequest reads loader.direction
        // when it builds the body.
        setDirection(direction);

        loadData(url);

        if (direction == LoadDirection.Up) {
            PvAlarmScheduler.getInstance().sendEvent("060002", getTitle());
        }
    }

    @Override
    public final String getTitle() {
        // Returns the category when it is set. Otherwise it returns "-1" for the Hot tab and "0"
        // for any other tab.
        return TextUtils.isEmpty(requestUrl) ? ((dataManager == WallpaperTab.Hot) ? "-1" : "0") : requestUrl;
    }

    @Override
    public final void loadData(String url) {
        WallpaperListRequest wallpaperListRequest = new WallpaperListRequest(this, 1, url,
                new WallpaperListResponseListener(this), new WallpaperListErrorListener(this));
        NetworkRequestManager.getInstance().addRequest(wallpaperListRequest);
        // Set after queuing. Both listeners reset it to false.
        loading = true;
    }
}
