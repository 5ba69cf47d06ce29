/*
 * Sliding on/off switch whose thumb can be dragged along a track. onTouch updates thumbPosition,
 * the touching, dragged and checked flags, and onDraw turns these into a track drawable and a
 * clamped thumb offset. A finished tap or drag always flips checked and notifies the registered
 * SwitchCallback. A cancelled gesture snaps to the nearer side and notifies only if the state
 * changed. setCheck sets the state from code without notifying.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.StyleableIds;
import com.evsavel.duprivacylock.fileencrypt.FileUtils2;

public class SlideButton extends View implements View.OnTouchListener {
    private boolean checked = false;
    private boolean touching = false;
    /**
     * thumbPosition is an x in track coordinates, with padding removed. While dragging it is the
     * finger position, which onDraw uses as the thumb centre.
     */
    private float downX, thumbPosition;
    private Rect thumbRightBounds, thumbLeftBounds;
    private Drawable onDrawable, offDrawable, thumbDrawable;
    /**
     * pendingCheck makes the next draw put the thumb at the right end once, then clears itself.
     */
    private boolean dragged, pendingCheck;
    private boolean hasToggleListener = false;
    private SwitchCallback toggleListener;
    private int trackHeight;
    private int trackWidth;
    private int thumbWidth;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public SlideButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        setOnTouchListener(this);
        // Sizes come from indices 4, 5 and 6 of StyleableIds.themeAttrs and drawables from indices
        // 2, 0 and 1. Anything missing or 0 falls back to built-in drawables and their intrinsic
        // sizes.
        TypedArray localTypedArray = getContext().obtainStyledAttributes(paramAttributeSet, StyleableIds.themeAttrs);
        this.trackWidth = ((int)localTypedArray.getDimension(4, 0.0F));
        this.trackHeight = ((int) localTypedArray.getDimension(5, 0.0F));
        this.thumbWidth = ((int)localTypedArray.getDimension(6, 0.0F));
        this.onDrawable = localTypedArray.getDrawable(2);
        this.offDrawable = localTypedArray.getDrawable(0);
        this.thumbDrawable = localTypedArray.getDrawable(1);
        if (this.onDrawable == null) {
            this.onDrawable = getResources().getDrawable(R.drawable.btn_privacy_lock_on_left);
        }
        if (this.offDrawable == null) {
            this.offDrawable = getResources().getDrawable(R.drawable.btn_privacy_lock_off_right);
        }
        if (this.thumbDrawable == null) {
            this.thumbDrawable = getResources().getDrawable(R.drawable.icon_privacy_lock_center);
        }
        if (this.trackWidth == 0) {
            this.trackWidth = this.onDrawable.getIntrinsicWidth();
        }
        if (this.trackHeight == 0) {
            this.trackHeight = this.onDrawable.getIntrinsicHeight();
        }
        if (this.thumbWidth == 0) {
            this.thumbWidth = this.thumbDrawable.getIntrinsicWidth();
        }
        this.onDrawable.setBounds(0, 0, this.trackWidth, this.trackHeight);
        this.offDrawable.setBounds(0, 0, this.trackWidth, this.trackHeight);
        this.thumbLeftBounds = new Rect(0, 0, this.thumbWidth, this.thumbDrawable.getIntrinsicHeight());
        // Only the left edges of the two thumb rectangles are used, as the resting offsets 0 and
        // trackWidth - thumbWidth.
        this.thumbRightBounds = new Rect(this.trackWidth - this.thumbWidth, 0, this.trackWidth, this.thumbWidth);
    }

    protected void onMeasure(int paramInt1, int paramInt2) {
        setMeasuredDimension(this.trackWidth + getPaddingLeft() + getPaddingRight(), this.trackHeight + getPaddingTop() + getPaddingBottom());
    }

    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        // Shifting by the padding lets everything below draw in track coordinates that start at 0.
        paramCanvas.translate(getPaddingLeft(), getPaddingTop());
        // The integer half of the track picks the background: left of the middle shows the off
        // drawable, otherwise the on drawable.
        if (this.thumbPosition < this.trackWidth / 2) {
            float bla = this.thumbPosition - this.thumbWidth;
            this.offDrawable.draw(paramCanvas);
        } else {
            float bla = this.trackWidth - this.thumbWidth;
            this.onDrawable.draw(paramCanvas);
        }
        float f1;
        if (this.touching) {
            // While touching, the thumb is centred under the finger. With trackWidth 100 and
            // thumbWidth 40, a finger at 30 gives 10, and a finger at 90 gives 70, which the clamp
            // below cuts to 60.
            if (this.thumbPosition >= this.trackWidth) {
                f1 = this.trackWidth - this.thumbWidth / 2;
            } else if (this.thumbPosition < 0.0F) {
                f1 = 0.0F;
            } else {
                f1 = this.thumbPosition - this.thumbWidth / 2;
            }
        } else if (this.checked) {
            f1 = this.thumbRightBounds.left;
        } else {
            f1 = this.thumbLeftBounds.left;
        }

        // This runs after the touch case, so a pending check overrides even a live drag for one
        // frame.
        if (this.pendingCheck) {
            f1 = this.thumbRightBounds.left;
            this.pendingCheck = (!this.pendingCheck);
        }

        // Keeps the thumb fully on the track, between 0 and trackWidth - thumbWidth.
        if (f1 < 0.0F)  {
            f1 = 0.0F;
        } else if (f1 > this.trackWidth - this.thumbWidth) {
            f1 = this.trackWidth - this.thumbWidth;
        }

        // The thumb is drawn as a square with side thumbWidth.
        this.thumbDrawable.setBounds((int)f1, 0, (int)f1 + this.thumbWidth, this.thumbWidth);
        this.thumbDrawable.draw(paramCanvas);
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Subtracting the left padding puts x in the same coordinates that onDraw uses.
        float x = paramMotionEvent.getX() - getPaddingLeft();
        boolean wasChecked;
        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // ignore small movements until a drag has started
                if (!this.dragged && Math.abs(x - this.downX) < FileUtils2.dpToPx(getContext(), 5.0F)) return false;
                // Once the threshold is passed, dragged stays set until the next ACTION_DOWN, so
                // later small moves still track the finger.
                this.dragged = true;
                this.thumbPosition = x;
                break;
            case MotionEvent.ACTION_DOWN:
                this.dragged = false;
                this.touching = true;
                this.downX = x;
                this.thumbPosition = this.downX;
                // Returning true on down keeps the later move, up and cancel events coming to this
                // listener.
                return true;
            case MotionEvent.ACTION_CANCEL:
                this.touching = false;
                // Cancel snaps to whichever half thumbPosition is in, and notifies only if the
                // state actually changed.
                wasChecked = this.checked;
                if (this.thumbPosition >= this.trackWidth / 2) {
                    this.thumbPosition = (this.trackWidth - this.thumbWidth / 2);
                    this.checked = true;
                } else {
                    this.thumbPosition -= this.thumbWidth / 2;
                    this.checked = false;
                }
                if ((this.hasToggleListener) && (wasChecked != this.checked)) this.toggleListener.onToggle();
                break;
            case MotionEvent.ACTION_UP:
                this.touching = false;
                // Up toggles based on the current state, not on where the finger lifted, so a drag
                // that ends on the same side still flips the switch. With 100 and 40, an unchecked
                // switch gets thumbPosition 80 and checked true.
                if (!this.checked) {
                    this.thumbPosition = (this.trackWidth - this.thumbWidth / 2);
                    this.checked = true;
                } else {
                    if (x >= this.trackWidth / 2) {
                        this.thumbPosition = (this.thumbPosition - this.trackWidth - this.thumbWidth / 2);
                    } else {
                        this.thumbPosition -= this.thumbWidth / 2;
                    }
                    this.checked = false;
                }

                // When the result is checked, the next draw puts the thumb at the right end
                // whatever thumbPosition is.
                this.pendingCheck = this.checked;
                invalidate();
                // The listener runs on every up, while invalidate has only scheduled the redraw.
                if (this.hasToggleListener) this.toggleListener.onToggle();
                return true;
        }

        // Moves and any other action, including unmasked multi-pointer ones, only redraw and are
        // consumed.
        invalidate();
        return true;
    }

    public final void setToggleListener(SwitchCallback listener){
        // After this, every toggle path calls the listener, so it should not be null.
        this.hasToggleListener = true;
        this.toggleListener = listener;
    }

    public void setCheck(boolean paramBoolean) {
        // Sets the state without notifying the listener.
        this.checked = paramBoolean;
        this.pendingCheck = paramBoolean;
        setNowXPosition(paramBoolean);
        invalidate();
    }

    /**
     * Puts thumbPosition on the matching side of the track midpoint so that onDraw picks the
     * matching track drawable. With 100 and 40, true gives 80 (on side) and false gives 20 (off
     * side).
     */
    public void setNowXPosition(boolean wholeBg) {
        if (wholeBg) {
            this.thumbPosition = (this.trackWidth - this.thumbWidth / 2);
        } else {
            this.thumbPosition = (this.thumbWidth / 2);
        }
    }

    public final boolean isChecked() {
        return this.checked;
    }
}
