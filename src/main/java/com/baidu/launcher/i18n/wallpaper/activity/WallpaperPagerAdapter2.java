package com.baidu.launcher.i18n.wallpaper.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of the "mine" screen, with their tab titles.
 */
final class WallpaperPagerAdapter2 extends FragmentPagerAdapter {
    private MyWallpaperActivity activity;

    WallpaperPagerAdapter2(MyWallpaperActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.tabs.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return activity.tabs.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return activity.tabTitles.get(position);
    }
}
