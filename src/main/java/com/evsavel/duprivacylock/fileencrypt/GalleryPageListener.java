/*
 * Keeps the gallery preview's counter and title in step with the pager: on every scroll callback
 * it writes the current page out of the total and the number of selected ids.
 */
package com.evsavel.duprivacylock.fileencrypt;

final class GalleryPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    private GallerySelectedPreviewActivity activity;

    GalleryPageListener(GallerySelectedPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // Reads getCurrentItem rather than the scrolled position and adds 1 to make it one-based,
        // e.g. the third of 5 pages fills counterFormat with 3 and 5.
        activity.counterView.setText(String.format(activity.counterFormat, activity.viewPager.getCurrentItem() + 1, activity.adapter.ids.length));
        activity.titleView.setText(String.format(activity.titleFormat, activity.adapter.selectedIds.size()));

    }

    @Override
    public final void onPageSelected(int i) {
    }
}
