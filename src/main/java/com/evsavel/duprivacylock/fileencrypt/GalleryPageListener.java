package com.evsavel.duprivacylock.fileencrypt;

final class GalleryPageListener implements android.support.v4.view.ae {

    private GallerySelectedPreviewActivity activity;

    GalleryPageListener(GallerySelectedPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(int i) {
    }

    /**
     * Refreshes the 1-based position counter and the selected count on every scroll callback.
     */
    @Override
    public final void a(int position, float offset, int offsetPixels) {
        activity.counterView.setText(String.format(activity.counterFormat, activity.viewPager.getCurrentItem() + 1, activity.adapter.ids.length));
        activity.selectedCountView.setText(String.format(activity.selectedCountFormat, activity.adapter.selectedIds.size()));

    }

    @Override
    public final void a(int i) {
    }
}
