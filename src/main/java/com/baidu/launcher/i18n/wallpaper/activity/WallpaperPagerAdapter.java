/*
 * Pages full-size wallpapers for WallpaperExplorerActivity, reading the activity's inflater,
 * source, picture path, wallpaper list and caches. In Picker mode there is a single page built
 * from the picked file. Otherwise there is one page per wallpaper, shown from the activity's cache
 * when present, or else fetched by the image loader from the item's image URI with a thumbnail
 * placeholder and progress listeners. Each created image view is stored in the activity's
 * imageViews array so the activity can reach it.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.baidu.launcher.i18n.wallpaper.view.WallpaperImageView;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

// 壁纸大图ViewPage的适配器
final class WallpaperPagerAdapter extends PagerAdapter {
    final WallpaperExplorerActivity activity;

    private WallpaperPagerAdapter(WallpaperExplorerActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor over the
     * private one.
     */
    WallpaperPagerAdapter(WallpaperExplorerActivity activity, byte ignored) {
        this(activity);
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final View view = activity.inflater.inflate(R.layout.wallpaper_explorer_item, null);
        final WallpaperImageView imageView = (WallpaperImageView) view.findViewById(R.id.content_image);
        container.addView(view);
        if (activity.source == ExplorerMode.Picker) {
            activity.imageViews[0] = imageView;
            activity.loadedFlags[0] = false;
            final int maxWidth = (int) DipUtils.dpToPxExact(200);
            int decodeWidth = DipUtils.getScreenWidth() / 2;
            // The decode width is the smaller of 200dp and half the screen width: on a 1080px
            // screen at density 3 that is min(600, 540) = 540.
            decodeWidth = Math.min(maxWidth, decodeWidth);
            final Bitmap bitmap = android.support.v4.app.v.h(activity.picPath, decodeWidth);
            imageView.setImageBitmap(bitmap);
        } else {
            // Only three slots exist, so pages share them by position modulo 3 and a newer page
            // overwrites an older page's view.
            activity.imageViews[position % 3] = imageView;
            WallpaperInfo item = activity.wallpapers.get(position);
            final LinearLayout loading = (LinearLayout) view.findViewById(R.id.loading_failed);
            final View loadingDrawable = view.findViewById(R.id.wallpaper_loading_img);
            final BdCustomTextView percent = (BdCustomTextView) view.findViewById(R.id.percent);

            Bitmap bitmap = activity.getCachedWallpaper(item.getId());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                Bitmap thumb = activity.getTempBitmap(item);
                // What v.a returns for the thumbnail is shown by the loader until the full image
                // arrives.
                DisplayImageOptions thumbOptions = new DisplayImageOptions.Builder().showImageOnLoading(android.support.v4.app.v.a(thumb)).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
                LauncherApplication.getImageLoader().displayImage(item.getImg(), imageView, thumbOptions,
                        new WallpaperImageLoadListener(this, loadingDrawable, position, loading),
                        new LoadProgressListener(this, percent));
            }
        }
        
        return view;
    }

    @Override
    public final int getCount() {
        // One page in Picker mode; otherwise the list size, or zero while the list is null.
        return activity.source == ExplorerMode.Picker ? 1 : (activity.wallpapers != null ? activity.wallpapers.size() : 0);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
