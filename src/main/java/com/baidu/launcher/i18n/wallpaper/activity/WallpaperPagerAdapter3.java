/*
 * Fragment pager adapter backed by the activity's fragments and titles lists, read by the same
 * index. The count comes from fragments alone, so titles must hold at least as many entries or
 * getPageTitle throws an index error.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

final class WallpaperPagerAdapter3 extends FragmentPagerAdapter {
    private WallpaperActivity activity;

    public WallpaperPagerAdapter3(WallpaperActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return activity.titles.get(position);
    }
}
