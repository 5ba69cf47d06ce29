package com.baidu.launcher.i18n.wallpaper;

import android.widget.GridView;

/**
 * Routes pull-to-refresh gestures to the fragment.
 */
final class WallpaperRefreshListener implements com.baidu.view.pulltorefresh.s<GridView> {
    private WallpaperFragment fragment;

    WallpaperRefreshListener(WallpaperFragment wallpaperFragment) {
        fragment = wallpaperFragment;
    }

    @Override
    public final void a() {
        // Starts no load. Only the other gesture requests data.
        fragment.refreshView.o();
    }

    @Override
    public final void b() {
        // An Up load asks for items after the last one shown.
        WallpaperFragment.refresh(fragment, LoadDirection.Up);
    }
}
