/*
 * Keeps the preview's page counter current: on each scroll callback it formats the one-based
 * current page and the number of ids with counterFormat, so index 2 of 10 ids shows 3 and 10.
 */
package com.evsavel.duprivacylock.fileencrypt;

final class PageChangeIndicatorListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    private EncryptedImageSelectedPreviewActivity activity;

    PageChangeIndicatorListener(EncryptedImageSelectedPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        String format = this.activity.counterFormat;
        Object[] args = new Object[]{Integer.valueOf(this.activity.viewPager.getCurrentItem() + 1), Integer.valueOf(this.activity.adapter.ids.length)};
        String text = String.format(format, args);
        this.activity.counterView.setText(text);
    }
}
