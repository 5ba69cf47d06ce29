package com.baidu.launcher.i18n.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duapps.dulauncher.R;

/**
 * ImageView that measures one side normally and derives the other side from a fixed scale.
 * 
 */
public class BdScaleImageView extends ImageView {

    private int baseOn;
    private float scale;

    public BdScaleImageView(Context context) {
        super(context);
        baseOn = 1;
        scale = -1;
    }
    

    public BdScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is baseOn, defaulting to 1 (width). Index 1 is scale, defaulting to -1, which
        // turns scaling off.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BdScaleImageView, 0, 0);
        try {
            baseOn = a.getInt(0, 1);
            scale = a.getFloat(1, -1);
        } finally {
            a.recycle();
        }

    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setBaseOn(int baseOn) {
        this.baseOn = baseOn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A negative scale, or a baseOn outside 0..1, falls back to plain ImageView measuring.
        if (scale < 0 || baseOn < 0 || baseOn > 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // if WIDTH as the base
            if (1 == baseOn) {
                // Only the width spec is honoured. A width of 300 with scale 0.5 gives a height of
                // 150, whatever the height spec says.
                int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
                // new height, as long as base on with, height should be based on scale value
                int height = (int)(width * scale);
                setMeasuredDimension(width, height);
            } // if HEIGHT as the base
            else {
                // With baseOn 0, the roles swap: width = height * scale, and the width spec is
                // ignored.
                int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
                // new width,
                int width = (int)(height * scale);
                setMeasuredDimension(width, height);
            }
        }
    }
}
