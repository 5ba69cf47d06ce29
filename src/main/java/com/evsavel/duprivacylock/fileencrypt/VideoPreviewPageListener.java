/*
 * Keeps the encrypted video preview's counter and title in step with the pager. On every scroll
 * callback it formats the current page out of the total and the selected count.
 */
package com.evsavel.duprivacylock.fileencrypt;

final class VideoPreviewPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    private EncryptedVideoSelectedPreviewActivity activity;

    VideoPreviewPageListener(EncryptedVideoSelectedPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // One-based: the current item plus 1, over the length of adapter.ids.
        activity.counterView.setText(String.format(activity.counterFormat, activity.viewPager.getCurrentItem() + 1, activity.adapter.ids.length));
        // originalTitle serves as the format string, filled with the number of selected ids.
        activity.titleView.setText(String.format(activity.originalTitle, activity.adapter.selectedIds.size()));
    }

    @Override
    public final void onPageSelected(int i) {
    }
}
