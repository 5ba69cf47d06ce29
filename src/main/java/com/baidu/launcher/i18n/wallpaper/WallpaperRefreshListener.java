/*
 * Connects the grid's pull gestures to the fragment. Pulling down only ends the refresh indicator,
 * without loading. Pulling up starts an Up load through WallpaperFragment.refresh.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.widget.GridView;

final class WallpaperRefreshListener implements com.baidu.view.pulltorefresh.OnRefreshListener<GridView> {
    private WallpaperFragment fragment;

    WallpaperRefreshListener(WallpaperFragment wallpaperFragment) {
        fragment = wallpaperFragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        fragment.refreshView.onRefreshComplete();
    }

    @Override
    public final void onPullUpToRefresh() {
        WallpaperFragment.refresh(fragment, LoadDirection.Up);
    }
}
