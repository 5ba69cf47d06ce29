/*
 * Reacts to wallpaper tab changes. The first page hides the activity's openButton, and any other
 * page shows it. Each selection sends a PvAlarmScheduler event: "060015" for page 0 and "060020"
 * otherwise.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;

final class WallpaperPageChangeListener implements ViewPager.OnPageChangeListener {
    private WallpaperActivity activity;

    WallpaperPageChangeListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        if (position == 0) {
            // INVISIBLE rather than GONE keeps the button's layout space, so switching tabs does
            // not shift the layout.
            activity.openButton.setVisibility(View.INVISIBLE);
            PvAlarmScheduler.getInstance().sendEvent("060015", new String[0]);
        } else {
            activity.openButton.setVisibility(View.VISIBLE);
            PvAlarmScheduler.getInstance().sendEvent("060020", new String[0]);
        }
    }
}
