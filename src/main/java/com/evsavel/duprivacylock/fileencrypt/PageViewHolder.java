/*
 * A single mutable field with no behaviour; the adapter passed to the constructor is not stored.
 */
package com.evsavel.duprivacylock.fileencrypt;

import com.polites.android.GestureImageView;

/**
 * Holds the zoomable image of one viewer page; it is set as the page view's tag.
 */
final class PageViewHolder {
    GestureImageView imageView;

    PageViewHolder(ImagePagerAdapter adapter) {
    }
}
