/*
 * Mutable holder for one cached icon, its label and its badged content description.
 */
package com.duapps.dulauncher;

import android.graphics.Bitmap;

public final class IconCacheEntry {
	
    public Bitmap icon;
    public CharSequence label;
    public CharSequence contentDescription;
}
