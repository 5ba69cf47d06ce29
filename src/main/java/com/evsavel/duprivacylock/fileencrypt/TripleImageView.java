/*
 * ImageView that draws an optional foreground drawable over its image, covering the whole view.
 * The drawable comes from the first entry of a styled attribute array at inflation, or later from
 * setForegroundResource or setForegroundDrawable. Lifecycle overrides keep it in step with the
 * view: its state follows drawable-state changes, its visibility follows setVisibility and attach,
 * it is hidden on detach, and its bounds are reset to the view size on each draw.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TripleImageView extends ImageView {

    /**
     * Last resource id passed to setForegroundResource, or 0 before any call.
     */
    private int foregroundResId = 0;
    private Drawable foreground = null;

    public TripleImageView(Context context) {
        super(context);
    }

    public TripleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 0 of themeColorAttrs is read as the foreground; if that attribute is absent, there
        // is no foreground.
        TypedArray array = context.obtainStyledAttributes(attrs, com.evsavel.duprivacylock.StyleableIds.themeColorAttrs, defStyle, 0);
        Drawable drawable = array.getDrawable(0);
        if(drawable != null) {
            this.setForegroundInternal(drawable);
        }

        // recycle returns the TypedArray to the framework, and it must not be used after this
        // call.
        array.recycle();
    }

    /**
     * Assigns the drawable directly, without the callback, state and visibility setup that
     * setForegroundInternal performs; its bounds are set at the next onDraw.
     */
    public void setForegroundResource(int resId) {
        this.foregroundResId = resId;
        Drawable drawable = this.getResources().getDrawable(this.foregroundResId);
        this.foreground = drawable;
        this.invalidate();
    }

    public void setForegroundDrawable(Drawable drawable) {
        // Passing the current drawable again does nothing and avoids a redraw.
        if(this.foreground != drawable) {
            this.setForegroundInternal(drawable);
            this.invalidate();
        }

    }

    private void setForegroundInternal(Drawable drawable) {

        // Detaching the old drawable stops it from invalidating or scheduling work on this view.
        if(this.foreground != null) {
            this.foreground.setCallback(null);
            this.unscheduleDrawable(this.foreground);
        }

        this.foreground = drawable;
        if(drawable != null) {
            // With this view as its callback, an animated drawable can request redraws.
            drawable.setCallback(this);
            boolean stateful = drawable.isStateful();
            if(stateful) {
                int[] state = this.getDrawableState();
                drawable.setState(state);
            }

            int width = this.getWidth();
            int height = this.getHeight();
            // Width and height are 0 before layout, so these bounds may be empty until onDraw sets
            // them again.
            drawable.setBounds(0, 0, width, height);
            drawable.setVisible(getVisibility() == android.view.View.VISIBLE, true);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if(this.foreground != null) {
            Drawable drawable = this.foreground;
            if(drawable.isStateful()) {
                int[] state = this.getDrawableState();
                drawable.setState(state);
            }
        }

    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if(this.foreground != null) {
            Drawable drawable = this.foreground;
            drawable.jumpToCurrentState();
        }

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(this.foreground != null) {
            boolean visible = true;
            Drawable drawable = this.foreground;
            // 0 is View.VISIBLE, so INVISIBLE and GONE both hide the foreground; passing false
            // means the drawable is not restarted.
            if(visibility != 0) {
                visible = false;
            }

            drawable.setVisible(visible, false);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(this.foreground != null) {
            boolean visible = true;
            Drawable drawable = this.foreground;
            int visibility = this.getVisibility();
            if(visibility != 0) {
                visible = false;
            }

            drawable.setVisible(visible, false);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(this.foreground != null) {
            Drawable drawable = this.foreground;
            // The foreground is marked invisible while the view is off the window.
            drawable.setVisible(false, false);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(this.foreground != null) {
            Drawable drawable = this.foreground;
            int width = this.getWidth();
            int height = this.getHeight();
            // Bounds are refreshed on each draw so the foreground follows size changes.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

    }
}
