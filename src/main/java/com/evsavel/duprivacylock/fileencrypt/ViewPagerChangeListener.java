/*
 * Page-change listener for the preview activity whose scroll callback has an empty body and which
 * keeps no reference.
 */
package com.evsavel.duprivacylock.fileencrypt;

final class ViewPagerChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    ViewPagerChangeListener(EncryptedImagePreviewActivity activity) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
