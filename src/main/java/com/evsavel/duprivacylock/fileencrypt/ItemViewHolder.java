/*
 * Holds the views of one grid row and is stored as a view tag. Each row has four slots for item
 * views, thumbnails, icons, badges, overlays and captions, plus a title, subtitle, header and its
 * ItemHolder. ThumbnailLoadingListener reads it from a tagged ancestor to map a thumbnail back to
 * its media item.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    int position;
    ItemHolder item;

    View[] itemViews;
    TripleImageView[] thumbnails;
    ImageView[] iconViews;
    ImageView[] badgeViews;
    ImageView[] overlayViews;
    TextView titleView;
    TextView subtitleView;
    View headerView;
    TextView[] captionViews;

    public ItemViewHolder(MediaGridAdapter adapter) {
        this.itemViews = new View[4];
        this.thumbnails = new TripleImageView[4];
        this.iconViews = new ImageView[4];
        this.badgeViews = new ImageView[4];
        this.overlayViews = new ImageView[4];
        this.captionViews = new TextView[4];
    }
}
