/*
 * Links pager callbacks to the image viewer's shared fields. Scroll callbacks update the selection
 * marker, currentPosition and lastPosition, and a page selection resets zoom on the pages that are
 * not current. Scroll-state changes pause or resume the activity's own image loader and set
 * dragging.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.view.View;
import android.widget.ImageView;

import com.polites.android.GestureImageView;
import com.evsavel.duprivacylock.R;

/**
 * Page-change listener for the image viewer. It keeps the selection marker in step and calls reset()
 * on pages other than the current one.
 */
final class ViewerPageListener
        implements android.support.v4.view.ViewPager.OnPageChangeListener {
    private ImageViewerActivity activity;

    ViewerPageListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    // page scrolled
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page being shown, so the marker follows that page's id and is
        // refreshed on every scroll callback.
        ImageView localImageView = (ImageView) this.activity.findViewById(R.id.viewer_selected);
        if (localImageView != null) {
            localImageView.setSelected(this.activity.adapter.selectedIds.contains(Integer.valueOf(this.activity.adapter.ids[position])));
        }

        if (this.activity.currentPosition != position) {
            this.activity.currentPosition = position;
        }

        if ((this.activity.dragging) && (this.activity.lastPosition <= positionOffsetPixels && this.activity.lastPosition >= positionOffsetPixels)) {
            int i = this.activity.lastPosition;
        }
        // Stores this callback's pixel offset for comparison on the next callback.
        this.activity.lastPosition = positionOffsetPixels;

    }

    // page selected
    @Override
    public final void onPageSelected(int position) {
        // Stays -1 until the next onPageScrolled reports the position again.
        this.activity.currentPosition = -1;

        for (int i = 0; i < this.activity.viewPager.getChildCount(); i++) {

            View pageView = this.activity.viewPager.getChildAt(i);

            // Every child except the current page view gets reset().
            if (pageView != this.activity.adapter.getCurrentPageView()) {
                GestureImageView imageView = (GestureImageView) pageView.findViewById(R.id.viewer_image);
                if (imageView != null) {
                    imageView.reset();
                }

            }

        }


    }

    // scroll state changed
    @Override
    public final void onPageScrollStateChanged(int state) {
        // Image loading runs only in scroll state 0 and is paused in every other state. State 1
        // sets dragging, and any other state clears it.
        if (state == 0) {
            this.activity.imageLoader.resume();
        } else {
            this.activity.imageLoader.pause();
        }
        if (state == 1) {
            this.activity.dragging = true;
            return;
        }

        this.activity.dragging = false;

    }
}
