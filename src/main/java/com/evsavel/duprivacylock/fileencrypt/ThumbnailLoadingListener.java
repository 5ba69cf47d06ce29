/*
 * Universal Image Loader callback for one grid thumbnail. In video mode it shows a placeholder
 * while loading. On failure it finds the row's ItemViewHolder through a tagged ancestor, locates
 * the media item, shows an error image and flags the item. On success it fades the image in unless
 * the adapter's selectAllPending flag is set, and hands the timing to FadeAnimationListener, which
 * may set that flag.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

final class ThumbnailLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    /**
     * The adapter whose historyIds and selectAllPending FadeAnimationListener reads and writes
     * through this field.
     */
    final MediaGridAdapter activity;
    private ImageView imageView;

    ThumbnailLoadingListener(MediaGridAdapter adapter, ImageView imageView) {
        super();
        this.activity = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        if (FileUtils2.config.type == MediaType.VIDEO) {
            this.imageView.setImageResource(2130838407);
        }

    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // Cells whose parent is not visible are left unchanged.
        if (((View) view.getParent()).getVisibility() == View.VISIBLE) {
            ItemHolder item = ((ItemViewHolder) FileUtils2.findAncestorById(this.imageView, 2131624227).getTag()).item;
            if (item.pageIndex < this.activity.mediaSource.groups.size()) {
                MediaBucket mediaBucket = this.activity.mediaSource.groups.get(item.pageIndex);
                // The item index is the row's offset plus the cell index stored as the parent's
                // tag, so offset 8 and tag 2 select item 10. Both bounds checks skip indexes
                // beyond the current groups or bucket.
                int index = item.offset + ((Integer) ((View) this.imageView.getParent()).getTag()).intValue();
                if (index < mediaBucket.items.size()) {
                    MediaItem mediaItem = mediaBucket.getItem(index);
                    this.imageView.setImageResource(2130837725);
                    mediaItem.durationUnavailable = true;
                }
            }
        }

    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (((View) view.getParent()).getVisibility() == View.VISIBLE && !this.activity.selectAllPending) {
            view.clearAnimation();
            View parent = (View) view.getParent();
            // -1 is opaque white; FadeAnimationListener sets it back to 0 when the fade ends.
            parent.setBackgroundColor(-1);
            Animation animation = AnimationUtils.loadAnimation(this.activity.context, 2131034120);
            // FadeAnimationListener compares the measured times against this fixed 300 ms.
            animation.setDuration(300L);
            long startTime = SystemClock.uptimeMillis();
            animation.setAnimationListener(new FadeAnimationListener(this, startTime, parent));
            view.startAnimation(animation);
        }

    }
}
