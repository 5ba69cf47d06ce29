/*
 * Two-state toggle view that draws one of two lock bitmaps and flips its checked state when a
 * touch ends. Its size comes from the bitmaps. The XML constructor scales them to the dimensions
 * at indices 7 and 8 of StyleableIds.themeAttrs, while the code-only constructor keeps the decoded
 * resource sizes. Callers read the state with isChecked, set it with setChecked, and can block
 * touch toggling with setEnableClick.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.StyleableIds;

public class LockSwitchButton extends View {
    private Bitmap onBitmap;

    private boolean checked = false;

    private Bitmap offBitmap;

    private Animation animation;

    private boolean clickEnabled = true;


    public LockSwitchButton(Context paramContext) {
        super(paramContext);
        loadBitmaps();
    }

    public LockSwitchButton(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        loadBitmaps();
        TypedArray localTypedArray = getContext().obtainStyledAttributes(paramAttributeSet, StyleableIds.themeAttrs);
        // Both dimensions default to 0, which createScaledBitmap rejects, so the layout must
        // supply positive sizes.
        int i = (int) localTypedArray.getDimension(7, 0);
        int j = (int) localTypedArray.getDimension(8, 0);
        this.onBitmap = Bitmap.createScaledBitmap(this.onBitmap, i, j, true);
        this.offBitmap = Bitmap.createScaledBitmap(this.offBitmap, i, j, true);
    }

    private void loadBitmaps() {
        Resources res = getResources();
        this.onBitmap = BitmapFactory.decodeResource(res, R.drawable.iv_lock_open);
        this.offBitmap = BitmapFactory.decodeResource(res, R.drawable.iv_lock);
    }

    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        Paint mPaint = new Paint();
        if (this.checked) {
            this.animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
        } else {
            this.animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
        }
        this.animation.setDuration(500);
        this.animation.setRepeatCount(1);
        // The bitmap is drawn unscaled at the top-left corner, so it fills exactly the measured
        // area.
        if (this.checked) {
            paramCanvas.drawBitmap(this.onBitmap, 0.0F, 0.0F, mPaint);
        } else {
            paramCanvas.drawBitmap(this.offBitmap, 0.0F, 0.0F, mPaint);
        }
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // While disabled, every touch is consumed without toggling or redrawing.
        if (!this.clickEnabled) {
            return true;
        }
        switch (paramMotionEvent.getAction()) {
            // getAction is not masked, so only a plain single-pointer ACTION_UP toggles; a
            // down-then-up tap flips the state once.
            case MotionEvent.ACTION_UP:
                this.checked = (!this.checked);
        }

        invalidate();
        // The base class still sees the event, so a click listener on a clickable view sees the
        // already flipped state.
        return super.onTouchEvent(paramMotionEvent);
    }

    protected void onMeasure(int paramInt1, int paramInt2) {
        // Measure specs are ignored, and the view is always exactly the off bitmap's size.
        setMeasuredDimension(offBitmap.getWidth(), offBitmap.getHeight());
    }

    public void setChecked(boolean paramBoolean) {
        // Sets the state and redraws. This works even when touch toggling is disabled, and no one
        // is notified.
        this.checked = paramBoolean;
        invalidate();
    }

    public final boolean isChecked()
    {
        return this.checked;
    }

    public void setEnableClick(boolean b) {
        this.clickEnabled = b;
    }
}
