/*
 * Keeps one wallpaper page's loading views and the explorer activity's state in step with an image
 * load. The spinner view shows while loading and hides when the load ends, and the failure layout
 * appears only on failure. Each callback sets the page's slot in loadedFlags, which is true only
 * while a load runs. The buttons are toggled only when this page is the current one, so loads of
 * neighbouring pages leave them alone.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

final class WallpaperImageLoadListener extends SimpleImageLoadingListener {
    private WallpaperPagerAdapter adapter;
    private View view;
    private int position;
    private LinearLayout layout;

    WallpaperImageLoadListener(WallpaperPagerAdapter adapter, View view, int position,
            LinearLayout layout) {
        super();
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        this.view.setVisibility(View.VISIBLE);
        // Slots are shared modulo 3, the same indexing the adapter uses for imageViews, so
        // position 4 writes slot 1 just as position 1 does.
        adapter.activity.loadedFlags[position % 3] = true;
        if (position == adapter.activity.currentIndex) {
            adapter.activity.setButtonsEnabled(false);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.layout.setVisibility(View.VISIBLE);
        this.view.setVisibility(View.GONE);
        adapter.activity.loadedFlags[position % 3] = false;
        if (position == adapter.activity.currentIndex) {
            adapter.activity.setButtonsEnabled(true);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        this.view.setVisibility(View.GONE);
        adapter.activity.loadedFlags[position % 3] = false;
        if (position == adapter.activity.currentIndex) {
            adapter.activity.setButtonsEnabled(true);
        }
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Both the failure layout and the spinner hide, leaving only the image view showing.
        this.layout.setVisibility(View.GONE);
        this.view.setVisibility(View.GONE);
        adapter.activity.loadedFlags[position % 3] = false;
        if (position == adapter.activity.currentIndex) {
            adapter.activity.setButtonsEnabled(true);
        }
    }
}
