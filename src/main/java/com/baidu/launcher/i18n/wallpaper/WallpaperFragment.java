/*
 * Fragment that shows one tab, either themes or wallpapers of a category, in a pull-to-refresh
 * grid. The arguments bundle carries the tab ordinal and the category, so onCreate can restore
 * them after the fragment is recreated. onCreateView sizes the cells and attaches a
 * WallpaperAdapter. It picks ThemeListLoader for the Theme tab and WallpaperListLoader2 otherwise.
 * It then hands any stored JSON list for getCacheKey to the loader and starts a Down load. Pull-up
 * gestures come back through WallpaperRefreshListener and refresh.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.util.DipUtils;
import com.baidu.view.pulltorefresh.PullToRefreshGridView;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperFragment extends Fragment {
    /**
     * Package-private so WallpaperRefreshListener can end the refresh indicator.
     */
    PullToRefreshGridView refreshView;
    WallpaperTab wallpaperType;
    WallpaperListLoader loader;
    private View rootView;
    private GridView gridView = null;
    /**
     * Stored theme ids read when the Theme tab's view is created. Stays null for other tabs or
     * when none are stored.
     */
    List<String> lastThemeIds;

    private WallpaperAdapter adapter = null;
    private String category;
    /**
     * Cell size in pixels, computed in onCreateView. itemHeight is set only for the Theme tab.
     */
    int itemWidth, itemHeight;

    // Lets the refresh listener start a load through the private refreshList
    static void refresh(WallpaperFragment fragment, LoadDirection direction) {
        fragment.refreshList(direction);
    }

    /**
     * The values go both into fields and into the arguments bundle, so they survive when the
     * system recreates the fragment through its empty constructor.
     */
    public static WallpaperFragment newInstance(WallpaperTab wtype, String category) {
        WallpaperFragment fragment = new WallpaperFragment();
        fragment.wallpaperType = wtype;
        fragment.category = category;

        Bundle bundle = new Bundle();
        bundle.putInt("WFType", wtype.ordinal());
        bundle.putString("Category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Maps the ordinal saved by newInstance back through values().
            wallpaperType = WallpaperTab.values()[bundle.getInt("WFType")];
            category = bundle.getString("Category");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (wallpaperType == WallpaperTab.Theme) {
            rootView = inflater.inflate(R.layout.fragment_theme, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        }

        if (wallpaperType == WallpaperTab.Theme) {
            // The shift doubles the spacing. Example: a spacing of 24 becomes 48, so on a 1080 px
            // screen itemWidth is 1032 and itemHeight is (int)(1032 * 0.4313) = 445.
            int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.theme_grid_horizontal_space) << 1;
            itemWidth = DipUtils.getScreenWidth() - horizontalSpace;
            itemHeight = (int) (itemWidth * 0.4313);
        } else {
            int wpHorizontalSpace = getResources().getDimensionPixelSize(R.dimen.wallpaper_grid_horizontal_space);
            // Half of the width left after one spacing. Example: (1080 - 24) / 2 = 528.
            itemWidth = (DipUtils.getScreenWidth() - wpHorizontalSpace) / 2;
        }

        refreshView = (PullToRefreshGridView) rootView.findViewById(R.id.gridview_container);
        gridView = (GridView) refreshView.getRefreshableView();
        refreshView.setOnRefreshListener(new WallpaperRefreshListener(this));

        adapter = new WallpaperAdapter(this, LauncherApplication.getAppContext());
        gridView.setAdapter(adapter);

        if (wallpaperType == WallpaperTab.Theme) {
            // Both loaders start with direction Up. WallpaperListLoader2.load sets the direction
            // again on each call.
            loader = new ThemeListLoader(LoadDirection.Up, refreshView, adapter, wallpaperType, category);
            lastThemeIds = ThemeChecker.getLastThemeIds();
        } else {
            loader = new WallpaperListLoader2(LoadDirection.Up, refreshView, adapter, wallpaperType, category);
        }

        String strKey = getCacheKey();

        byte[] bytesList = android.support.v4.app.v.d(LauncherApplication.getAppContext(), strKey);
        // When bytes come back for this key, they are decoded as JSON and shown through the loader
        // before the network load starts.
        if (bytesList != null) {
            String strList = new String(bytesList);
            ArrayList<DataInfo> cacheList;
            if (wallpaperType == WallpaperTab.Theme) {
                // The two tabs use separate type tokens, so Gson builds the list with the element
                // type each token declares.
                cacheList = (ArrayList<DataInfo>) new Gson().fromJson(strList, new ThemeListTypeToken(this).getType());
            } else {
                cacheList = (ArrayList<DataInfo>) new Gson().fromJson(strList, new WallpaperListTypeToken(this).getType());
            }

            String msg = "Load Cache " + cacheList.size();
            loader.updateList(cacheList);
        }

        // A Down load runs every time, even after cached data was shown.
        refreshList(LoadDirection.Down);
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    private void refreshList(LoadDirection direction) {
        loader.load(direction);
    }

    /**
     * Joins the tab's string form and the category with no separator, so a null category becomes
     * the text "null".
     */
    final String getCacheKey() {
        return "wallpaper_cache_" + wallpaperType + category;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // adapter is still null if onCreateView never ran.
        if (adapter != null) {
            adapter.releaseAd();
        }
        super.onDestroy();
    }

}
