/*
 * A LayerDrawable with one layer that restyles itself by state. Pressed while enabled gives alpha
 * 51 and a lighting tint, disabled gives alpha 100 with no filter, and any other state gives alpha
 * 255 with no filter. isStateful returns true so the framework delivers state changes to it.
 */
package com.baidu.launcher.i18n.widget;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.baidu.util.ColorUtil;
import com.duapps.dulauncher.R;

public final class StateLayerDrawable extends LayerDrawable {

    /**
     * LightingColorFilter multiplies each channel by the given color, tinting the layer toward it;
     * the default color is app_master_color.
     */
    private ColorFilter colorFilter = new LightingColorFilter(ColorUtil.getColor(R.color.app_master_color), 1);
    private int disabledAlpha = 100;
    private int pressedAlpha = 51;
    private int enabledAlpha = 255;

    public StateLayerDrawable(BdStateImageView view, Drawable drawable) {
        super(new Drawable[] { drawable });
    }

    /**
     * resId is a color resource that replaces the default tint color.
     */
    public StateLayerDrawable(BdStateImageView view, Drawable drawable, int resId) {
        super(new Drawable[] { drawable });
        colorFilter = new LightingColorFilter(ColorUtil.getColor(resId), 1);
    }

    @Override
    protected final boolean onStateChange(int states[]) {
        boolean enabled = false;
        boolean pressed = false;
        // A state missing from the array counts as off, so an empty array is treated as disabled.
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_pressed) {
                pressed = true;
            }
        }

        // mutate is called first so the alpha and filter changes do not spread to other drawables
        // that share the same constant state.
        mutate();
        if (enabled && pressed) {
            setAlpha(pressedAlpha);
            setColorFilter(colorFilter);
        } else if (!enabled) {
            setColorFilter(null);
            setAlpha(disabledAlpha);
        } else {
            setAlpha(enabledAlpha);
            setColorFilter(null);
        }
        invalidateSelf();
        return super.onStateChange(states);
    }

    @Override
    public final boolean isStateful() {
        // Without this the view would not pass state changes, and onStateChange would never run.
        return true;
    }
}
