package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.view.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * Loads the online theme list of the theme tab.
 */
public final class ThemeListLoader extends WallpaperListLoader {

    public ThemeListLoader(LoadDirection direction, PullToRefreshGridView gridView, WallpaperAdapter adapter,
                           WallpaperTab dataManager, String requestUrl) {
        super(direction, gridView, adapter, dataManager, requestUrl);
    }

    @Override
    public final void load(LoadDirection direction) {
        if (isLoading()) return;
        setDirection(direction);
        loadData(ApiUrls.getInstance().getThemeListUrl());
    }

    @Override
    public final String getTitle() {
        return "theme";
    }

    @Override
    public final void loadData(String url) {
        ThemeListRequest2 request = new ThemeListRequest2(this, 1, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                loading = false;
                ArrayList<DataInfo> themes = ThemeChecker.parseThemes((String) response);
                updateList(themes == null ? new ArrayList<DataInfo>() : themes);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                updateList(new ArrayList<DataInfo>());
            }
        });
        NetworkRequestManager.getInstance().addRequest(request);
        loading = true;
    }
}
