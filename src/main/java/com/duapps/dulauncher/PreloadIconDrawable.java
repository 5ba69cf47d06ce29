/*
 * Wraps an app icon and draws it at half alpha. Bounds and filters are passed through to the
 * wrapped icon.
 */
package com.duapps.dulauncher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The icon of an app that is still being installed: the app's icon, drawn faded.
 */
public class PreloadIconDrawable extends Drawable {
    /**
     * The wrapped icon is drawn, and also changed, by this drawable's calls.
     */
    public final Drawable icon;

    public PreloadIconDrawable(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public void draw(Canvas canvas) {
        // The wrapped icon takes this drawable's bounds on every draw, so it follows any size
        // change.
        icon.setBounds(getBounds());
        // Alpha 128 of 255 draws the icon at about half opacity.
        icon.setAlpha(128);
        icon.draw(canvas);
        // Resetting to 255 leaves the wrapped icon fully opaque after each draw.
        icon.setAlpha(255);
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the faded icon lets what is behind it show through.
        return PixelFormat.TRANSLUCENT;
    }
}
