/*
 * Bounds match the bitmap's pixel size, so it draws unscaled; a null bitmap leaves them untouched.
 */
package com.duapps.dulauncher;

import android.graphics.Bitmap;

/**
 * An app or folder icon drawn above a label, at the bitmap's own size.
 */
public class IconDrawable extends ColorableDrawable {
    public IconDrawable(Bitmap bitmap) {
        super(bitmap);
        if (bitmap != null) {
            setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
