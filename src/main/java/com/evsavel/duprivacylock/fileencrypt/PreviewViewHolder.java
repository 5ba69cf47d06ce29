/*
 * Holds a preview page's image view and is stored as the page layout's tag.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.widget.ImageView;

final class PreviewViewHolder {
    ImageView image;
}
