/*
 * A launcher label view that takes its background drawable away from the normal view background at
 * construction and draws it itself in draw. It then draws the text with an optional shadow, and,
 * when the bubble flag is set, a translucent rounded rectangle over the whole view. Because the
 * view system no longer owns that drawable, the overrides keep its state, callback, validity and
 * bounds in step with the view. Each overridden invalidate method reports the view to
 * InvalidateTracker before invalidating, and the label text can be hidden and later restored.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import unnamed.InvalidateTracker;

public class BubbleTextView extends TextView {

	/**
	 * Drawable taken from the view's own background at construction; draw paints it manually, and
	 * it may be null.
	 */
	private Drawable background;
	/**
	 * Set by setFrame whenever the frame moves or resizes, so draw recomputes the drawable's
	 * bounds only after such a change.
	 */
	private boolean boundsChanged;
	private boolean showBubble = false;

	public BubbleTextView(Context context) {
		super(context);
		initialize();
	}

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Clearing the view background keeps the superclass from drawing the drawable a second time;
	 * the saved copy is drawn in draw instead.
	 */
	private void initialize() {
		setFocusable(true);
		background = getBackground();
		if (background != null) {
			background.setDither(false);
		}
		setBackgroundDrawable(null);
	}

	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		// Compares the old edges with the new ones before super.setFrame overwrites them.
		if (mLeft != left || mRight != right || mTop != top
				|| mBottom != bottom) {
			boundsChanged = true;
		}
		return super.setFrame(left, top, right, bottom);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// The saved drawable is no longer the view background, so it must be accepted here or its
		// invalidation requests would be ignored.
		return who == background || super.verifyDrawable(who);
	}

	@Override
	protected void drawableStateChanged() {
		// Forwards pressed and focused states to the manually drawn background, which the view
		// system no longer updates on its own.
		Drawable d = background;
		if (d != null && d.isStateful()) {
			d.setState(getDrawableState());
		}
		super.drawableStateChanged();
	}

	@Override
	public void draw(Canvas canvas) {
//		draw the background
		final Drawable background = this.background;
		if (background != null) {
			final int scrollX = mScrollX;
			final int scrollY = mScrollY;

			if (boundsChanged) {
				// Bounds are in view-local coordinates: a view framed from left 10 to right 110
				// gets a width of 100.
				background.setBounds(0, 0,  mRight - mLeft, mBottom - mTop);
				boundsChanged = false;
			}

			// The OR is zero only when both offsets are zero; otherwise the canvas is shifted so
			// the background stays fixed while the content scrolls.
			if ((scrollX | scrollY) == 0) {
				background.draw(canvas);
			} else {
				canvas.translate(scrollX, scrollY);
				background.draw(canvas);
				canvas.translate(-scrollX, -scrollY);
			}
		}

		// A shadow colour of 0 is fully transparent, which turns the label shadow off when
		// shadowVisible is false.
		getPaint().setShadowLayer(4.0f, 0.0f, 1.0f, shadowVisible ? 0xDD000000 : 0);
		super.draw(canvas);
		if (showBubble) {
			final int scrollX = mScrollX;
			final int scrollY = mScrollY;
			
			// Drawn after super.draw, so the rounded rectangle covers both icon and text; an alpha
			// of 89 out of 255 makes it about 35% opaque black.
			final float radius=getResources().getDimension(R.dimen.bubble_folder);
			Paint p = new Paint();
			p.setColor(0xff000000);
			p.setAlpha(89);
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.translate(scrollX, scrollY);
			canvas.drawRoundRect(new RectF(0, 0, mRight - mLeft, mBottom - mTop), radius,  radius, p);
			canvas.translate(-scrollX, -scrollY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The callback is registered only while attached, so the drawable cannot invalidate a
		// detached view.
		if (background != null)
			background.setCallback(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (background != null)
			background.setCallback(null);
	}

	public void setShowBubble(boolean showBubble) {
		// Invalidates only when the flag actually changes.
		if (this.showBubble != showBubble) {
			this.showBubble = showBubble;
			invalidate();
		}
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		return false;
	}

	@Override
	public boolean canScrollVertically(int direction) {
		return false;
	}

	@Override
	public void invalidateDrawable(Drawable drawable) {
		// Every invalidation path is reported to the tracker before the normal invalidation runs.
		InvalidateTracker.getInstance().track(this);
		super.invalidateDrawable(drawable);
	}

	@Override
	public void invalidate(Rect rect) {
		InvalidateTracker.getInstance().track(this);
		super.invalidate(rect);
	}

	@Override
	public void invalidate(int l, int t, int r, int b) {
		InvalidateTracker.getInstance().track(this);
		super.invalidate(l, t, r, b);
	}

	@Override
	public void invalidate() {
		InvalidateTracker.getInstance().track(this);
		super.invalidate();
	}

    /**
     * Holds the label while it is hidden; null means the label is currently shown.
     */
    private CharSequence hiddenText;
    private boolean shadowVisible = true;

    /**
     * Shows the app: its icon above its label; the app is the view's tag. promiseStateChanged
     * tells that the app was restored since it was last shown.
     */
    public void applyFromShortcutInfo(AppInfo info, IconCache iconCache, boolean promiseStateChanged) {
        // The icon is wrapped in IconDrawable and set as the top compound drawable, so it sits
        // above the text.
        setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(info.getIcon(iconCache)), null, null);
        setText(info.title);
        setTag(info);
        if (promiseStateChanged) {
            invalidate();
        }
    }

    /** Shows or drops the shadow under the label. */
    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    /** Hides the label (the icon stays), as in the dock, or shows it again. */
    public void setTextVisibility(boolean visible) {
        // Hiding twice keeps the first saved text: hiding "Mail" saves "Mail" and clears the
        // label, a second hide does nothing, and showing restores "Mail".
        if (visible && hiddenText != null) {
            setText(hiddenText);
            hiddenText = null;
        } else if (!visible && hiddenText == null) {
            hiddenText = getText();
            setText("");
        }
    }
}
