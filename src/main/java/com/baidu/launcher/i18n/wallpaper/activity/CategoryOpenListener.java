/*
 * Opens the wallpaper category list screen when a category is clicked. It passes the category id
 * and title as the "cid" and "title" intent extras, then hides the activity's panel. The
 * transition override comes right after startActivity because it applies to the activity that was
 * just started.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.content.ComponentName;
import android.content.Intent;

import com.baidu.launcher.i18n.wallpaper.view.WallpaperClickListener;

final class CategoryOpenListener implements WallpaperClickListener {
    private WallpaperActivity activity;

    CategoryOpenListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(String cid, String title) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), WallpaperCategoryListActivity.class.getName()));
        intent.putExtra("cid", cid);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        activity.overridePendingTransition(2131034113, 2131034112);
        activity.hidePanel();
    }
}
