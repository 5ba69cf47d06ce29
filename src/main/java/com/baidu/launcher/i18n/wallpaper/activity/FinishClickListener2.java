/*
 * Click listener whose only action is to call hidePanel on the wallpaper activity.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
    private WallpaperActivity activity;

    FinishClickListener2(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hidePanel();
    }
}
