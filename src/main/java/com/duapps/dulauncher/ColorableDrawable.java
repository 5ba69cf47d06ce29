/*
 * Draws a bitmap and then, when overlayAlpha is above 0, a black fill at that alpha clipped to the
 * drawable's bounds. The darkening therefore covers the icon's transparent pixels too.
 */
package com.duapps.dulauncher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

/**
 * An app icon whose alpha can be faded (while dragged or in an opening folder) and that can be
 * darkened by an overlay (a pressed or locked icon).
 */
public class ColorableDrawable extends BitmapDrawable {
    private int iconAlpha = 255;
    private int overlayAlpha;

    public ColorableDrawable(Bitmap bitmap) {
        super(Resources.getSystem(), bitmap);
    }

    public Bitmap getIconBitmap() {
        return getBitmap();
    }

    public int getIconAlpha() {
        return iconAlpha;
    }

    public void setIconAlpha(int alpha) {
        iconAlpha = alpha;
        // The copy is only for getIconAlpha; the alpha set on the paint is what actually fades the
        // bitmap.
        setAlpha(alpha);
    }

    public int getOverlayAlpha() {
        return overlayAlpha;
    }

    public void setOverlayAlpha(int alpha) {
        overlayAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (overlayAlpha > 0) {
            canvas.save();
            // The clip keeps the fill inside the bounds; save and restore undo the clip for
            // whatever the canvas draws next.
            canvas.clipRect(getBounds());
            canvas.drawColor(Color.argb(overlayAlpha, 0, 0, 0));
            canvas.restore();
        }
    }
}
