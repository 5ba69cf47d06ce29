/*
 * Pager adapter that shows one theme preview per page, with the count and page width taken from
 * the ThemeExplorerActivity. instantiateItem inflates a fresh page, adds it to the container and
 * returns it as the page key. isViewFromObject compares that key by identity, and destroyItem
 * removes it.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.launcher.i18n.wallpaper.view.ScaleImageView;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

final class ThemePreviewAdapter extends PagerAdapter {
    private ThemeExplorerActivity activity;

    ThemePreviewAdapter(ThemeExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View layout = activity.inflater.inflate(2130968809, null);
        ScaleImageView image = (ScaleImageView) layout.findViewById(R.id.image_theme_preview);
        container.addView(layout);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Built-in "default" and "system" themes index static resource arrays by position, so
        // those arrays need at least previewCount entries.
        if (activity.theme.getPkg().equals("default")) {
            image.setImageResource(ThemeExplorerActivity.defaultPreviews[position]);
        } else if (activity.theme.getPkg().equals("system")) {
            image.setImageResource(ThemeExplorerActivity.systemPreviews[position]);
        } else if (activity.theme.getPriview() != null && activity.theme.getPriview().length > 0) {
            // the preview is url
            if (position < activity.theme.getPriview().length) {
                // Pages past the end of the URL array get no image. The loader fetches the URL
                // asynchronously with the activity's display options.
                LauncherApplication.getImageLoader().displayImage(activity.theme.getPriview()[position], image, activity.imageOptions, null);
            }
        } else {
            // Other themes number their previews from 1, so position 0 asks v.g for
            // "lch_theme_preview1" from the theme's package.
            Bitmap bitmap = android.support.v4.app.v.g(activity.theme.getPkg(), "lch_theme_preview" + (position + 1));
            image.setImageBitmap(bitmap);
        }

        return layout;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return activity.previewCount;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final float getPageWidth(int position) {
        // Widths are fractions of the pager width: a lone preview fills the pager, and otherwise
        // each page takes previewScale.
        return activity.previewCount == 1 ? 1.0f : activity.previewScale;
    }
}
