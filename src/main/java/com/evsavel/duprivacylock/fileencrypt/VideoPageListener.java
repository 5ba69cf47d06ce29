package com.evsavel.duprivacylock.fileencrypt;

final class VideoPageListener extends android.support.v4.b.a {
    private GalleryVideoSelectedPreviewActivity activity;

    VideoPageListener(GalleryVideoSelectedPreviewActivity galleryVideoSelectedPreviewActivity) {
        this.activity = galleryVideoSelectedPreviewActivity;
    }

    /**
     * Refreshes the 1-based page counter and the selected count on each scroll callback.
     */
    @Override
    public final void a(int position, float offset, int offsetPixels) {
        activity.counterView.setText(String.format(activity.counterFormat, activity.viewPager.getCurrentItem() + 1, activity.adapter.ids.length));
        activity.selectedCountView.setText(String.format(activity.selectedCountFormat, activity.adapter.selectedIds.size()));
    }

}
