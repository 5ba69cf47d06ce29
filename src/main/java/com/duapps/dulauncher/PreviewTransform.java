/*
 * Holds one preview's drawing values: x and y offset, scale and alpha.
 */
package com.duapps.dulauncher;

import android.graphics.drawable.Drawable;

/**
 * Where and how one item's preview is drawn on a folder icon: its offset, scale and alpha.
 */
final class PreviewTransform {
    float transX;
    float transY;
    float scale;
    int alpha;
    Drawable drawable;

    /**
     * The constructor leaves drawable null. It has to be set separately before the preview can
     * draw anything.
     */
    PreviewTransform(FolderIcon icon, float transX, float transY, float scale, int alpha) {
        this.transX = transX;
        this.transY = transY;
        this.scale = scale;
        this.alpha = alpha;
    }
}
