package com.evsavel.duprivacylock.fileencrypt;

/**
 * The callback is empty, so page scrolls cause no action here.
 */
final class ViewPagerChangeListener extends android.support.v4.b.a {
    ViewPagerChangeListener(EncryptedImagePreviewActivity activity) {
    }

    @Override
    public final void a(int position, float offset, int offsetPixels) {
    }
}
