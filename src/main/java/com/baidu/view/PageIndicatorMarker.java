/*
 * A single page dot built from two stacked images, one for the active look and one for the
 * inactive look, which PageIndicator switches between. The images are looked up in
 * onFinishInflate, so the marker must come from a layout containing both ids before drawables or
 * states are set. Active shows the active image at full size over a hidden inactive one; inactive
 * hides the active image shrunk to half size.
 */
package com.baidu.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duapps.dulauncher.R;

public class PageIndicatorMarker extends FrameLayout
{

    private ImageView activeImage;
    private ImageView inactiveImage;

    public PageIndicatorMarker(Context context)
    {
        this(context, null);
    }

    public PageIndicatorMarker(Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, 0);
    }

    public PageIndicatorMarker(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void onFinishInflate()
    {
        this.activeImage = ((ImageView) findViewById(R.id.active));
        this.inactiveImage = ((ImageView) findViewById(R.id.inactive));
    }

    /**
     * Resource id variant; both drawables are loaded through this view's Resources.
     */
    public void setMarkerDrawables(int paramInt1, int paramInt2)
    {
        Resources localResources = getResources();
        this.activeImage.setImageDrawable(localResources.getDrawable(paramInt1));
        this.inactiveImage.setImageDrawable(localResources.getDrawable(paramInt2));
    }

    public void setMarkerDrawables(Drawable paramDrawable1, Drawable paramDrawable2)
    {
        this.activeImage.setImageDrawable(paramDrawable1);
        this.inactiveImage.setImageDrawable(paramDrawable2);
    }

    /**
     * true applies the end state at once, cancelling running animations; false animates there over
     * 175 ms from the current values.
     */
    public final void setActive(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            this.activeImage.animate().cancel();
            this.activeImage.setAlpha(1.0F);
            this.activeImage.setScaleX(1.0F);
            this.activeImage.setScaleY(1.0F);
            this.inactiveImage.animate().cancel();
            this.inactiveImage.setAlpha(0.0F);
        }
        else
        {
            this.activeImage.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(175L).start();
            this.inactiveImage.animate().alpha(0.0F).setDuration(175L).start();
        }
    }

    /**
     * Mirror of setActive: the active image fades while shrinking to 0.5 scale, so it grows back
     * when reactivated.
     */
    public final void setInactive(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            this.inactiveImage.animate().cancel();
            this.inactiveImage.setAlpha(1.0F);
            this.activeImage.animate().cancel();
            this.activeImage.setAlpha(0.0F);
            this.activeImage.setScaleX(0.5F);
            this.activeImage.setScaleY(0.5F);
        }
        else
        {
            this.inactiveImage.animate().alpha(1.0F).setDuration(175L).start();
            this.activeImage.animate().alpha(0.0F).scaleX(0.5F).scaleY(0.5F).setDuration(175L).start();
        }
    }
}
