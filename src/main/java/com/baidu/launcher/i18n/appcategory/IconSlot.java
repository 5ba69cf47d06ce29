/*
 * Mutable per-icon drawing state (scale, overlay alpha, drawable) that BdAppFolderIcon reuses for
 * every preview icon; the position arguments are not kept.
 */
package com.baidu.launcher.i18n.appcategory;

import android.graphics.drawable.Drawable;

final class IconSlot {
    float scale;
    Drawable drawable;
    int alpha;

    IconSlot(BdAppFolderIcon folderIcon, float x, float y, float scale, int alpha) {
        this.scale = scale;
        this.alpha = alpha;
    }
}
