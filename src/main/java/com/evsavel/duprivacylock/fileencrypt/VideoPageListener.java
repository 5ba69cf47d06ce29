/*
 * Updates the video gallery preview's counter and title on every scroll callback. It extends the
 * simple listener, so the other page callbacks do nothing.
 */
package com.evsavel.duprivacylock.fileencrypt;

final class VideoPageListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    private GalleryVideoSelectedPreviewActivity activity;

    VideoPageListener(GalleryVideoSelectedPreviewActivity galleryVideoSelectedPreviewActivity) {
        this.activity = galleryVideoSelectedPreviewActivity;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // One-based current page out of the total ids, e.g. the first of 3 pages fills
        // counterFormat with 1 and 3.
        activity.counterView.setText(String.format(activity.counterFormat, activity.viewPager.getCurrentItem() + 1, activity.adapter.ids.length));
        activity.titleView.setText(String.format(activity.titleFormat, activity.adapter.selectedIds.size()));
    }

}
