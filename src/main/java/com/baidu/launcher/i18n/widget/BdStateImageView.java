package com.baidu.launcher.i18n.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.launcher.i18n.util.LayoutModeUtil;

/**
 * 
 * ImageView whose drawable is tinted while pressed and faded while disabled.
 *
 */
public class BdStateImageView extends ImageView {

    @Override
    @TargetApi(16)
    public void setBackground(Drawable background) {
        // Every non-null background is wrapped so that it reacts to the pressed and enabled states.
        StateLayerDrawable d = background == null ? null : new StateLayerDrawable(this, background);
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (LayoutModeUtil.isApi16OrAbove()) {
            super.setBackground(d);
        } else {
            super.setBackgroundDrawable(d);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Plain image drawables are routed to the background, so they get the state wrapper as
        // well.
        setBackground(drawable);
    }

    /**
     * Only this overload sets the real image, with its press tint taken from the given color
     * resource.
     */
    public void setImageDrawable(Drawable drawable, int colorId) {
        super.setImageDrawable(new StateLayerDrawable(this, drawable, colorId));
    }

    public BdStateImageView(Context context) {
        super(context);
    }

    public BdStateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BdStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
