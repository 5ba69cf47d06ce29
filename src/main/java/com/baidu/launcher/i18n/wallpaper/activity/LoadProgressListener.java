/*
 * Shows image download progress as a whole percentage in a text view.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.view.View;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.baidu.launcher.i18n.widget.BdCustomTextView;

final class LoadProgressListener implements ImageLoadingProgressListener {
    private BdCustomTextView textView;

    LoadProgressListener(WallpaperPagerAdapter adapter, BdCustomTextView view) {
        this.textView = view;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Multiplying as float first avoids integer division, so 512 of 2048 gives 25.0, shown as
        // "25%". A zero total yields Infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        int hundred = (int) (100.0F * current / total);
        this.textView.setText(hundred + "%");
    }
}
