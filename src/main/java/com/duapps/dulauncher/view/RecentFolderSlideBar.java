/*
 * Draws a three-position slider: a ball carrying a title slides over a background image and stops
 * at the left, middle or right. Touches move the ball with the finger, and each down or move
 * reports the position under it to the change listener; lifting the finger also reports it to the
 * change-end listener. Every draw reports the ball's center on the screen to the tips-move
 * callback, which therefore must be set before the view is first drawn.
 */
package com.duapps.dulauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.duapps.dulauncher.R;

import unnamed.FlingHelper;
import unnamed.SelectionChangeListener;
import unnamed.TipsMoveCallback;

public class RecentFolderSlideBar extends View {

	private String title = "";

	private Drawable ball;
	/**
	 * Position 0, 1 or 2; indexAt clamps touch positions into this range.
	 */
	private int selectedIndex;

	private float downX;
	private boolean touching;

	private SelectionChangeListener changeListener;
	private SelectionChangeListener changeEndListener;
	private TipsMoveCallback tipsViewMoveListener;

	private int thumbX;

	private Paint textPaint = new Paint();
	/**
	 * Set once a move passes the 4-pixel threshold and cleared on release; it is passed to the
	 * tips callback so it knows a drag is under way.
	 */
	private boolean dragging;

	public RecentFolderSlideBar(Context context) {
		super(context);
		init();
	}
	public RecentFolderSlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private void init() {
		setBackgroundResource(R.drawable.recent_folder_slide_bar_bolls);
		ball = getContext().getResources().getDrawable(R.drawable.recent_folder_slide_bar_boll);
		textPaint.setAntiAlias(true);
		int color = Color.rgb(57, 57, 57);
		textPaint.setColor(color);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(FlingHelper.spToPx(getContext(), 12.0F));
	}

	public void setSelectedIndex(int selectedIndex, boolean isFire) {
		int lastIndex = this.selectedIndex;
		this.selectedIndex = selectedIndex;
		// Redraws only on a real change, but the change listener is told on every call, even when
		// the index stays the same.
		if (selectedIndex != lastIndex) {
			invalidate();
		}
		if (changeListener != null) {
			changeListener.onSelectionChanged(selectedIndex, lastIndex);
		}
		if (isFire && changeEndListener != null) {
			changeEndListener.onSelectionChanged(selectedIndex, lastIndex);
		}
	}

	public void setChangeListener(SelectionChangeListener listener) {
		this.changeListener = listener;
	}

	public void setChangeEndListener(SelectionChangeListener listener) {
		this.changeEndListener = listener;
	}

	public void setTipsViewMoveListener(TipsMoveCallback listener) {
		this.tipsViewMoveListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private int measureWidth(int measureSpec) {

		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int imageSize = getBackground().getIntrinsicWidth();

		// Wrap content takes the background's intrinsic width, capped at the offered size;
		// measureHeight follows the same rule with the height.
		if (specMode == MeasureSpec.AT_MOST) {// Wrap_content
			result = Math.min(specSize, imageSize);

		} else if (specMode == MeasureSpec.EXACTLY) {// match_parent
			result = specSize;
		} else {// unspecified
			result = imageSize;
		}
		return result;
	}
	private int measureHeight(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int imageSizeIn = getBackground().getIntrinsicHeight();

		if (specMode == MeasureSpec.AT_MOST) {// Wrap_content
			result = Math.min(specSize, imageSizeIn);
		} else if (specMode == MeasureSpec.EXACTLY) {// match_parent
			result = specSize;
		} else { // unspecified
			result = imageSizeIn;
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textWidth = textPaint.measureText(title);

		int slipeWidth = 0;
		int textX = (int) getResources().getDimension(R.dimen.slipe_padding);
		// The ball is stretched to fit the title when the text is wider: its width becomes the
		// title width plus the slipe padding on each side. Otherwise the ball keeps its own width
		// and the text is centered on it.
		if (ball.getIntrinsicWidth() > textWidth) {
			slipeWidth = ball.getIntrinsicWidth();
			textX = (int) ((ball.getIntrinsicWidth() - textPaint.measureText(title)) / 2 + 0.5);
		} else {
			
				slipeWidth = (int) (textX*2+textWidth);

		}
		int maxWidth = getWidth() - slipeWidth;

		float l = 0;

		if (touching) {
			l = Math.min(Math.max(thumbX, 0), maxWidth);
		} else {
			// At rest the ball's left edge sits at none, half or all of the free width for
			// positions 0, 1 and 2; a width of 300 with a 60-pixel ball leaves 240, so position 1
			// puts it at 120.
			l = maxWidth * (selectedIndex / 2f);
		}

		int t = (getHeight() - ball.getIntrinsicHeight()) / 2;

		int[] location = new int[2];
		getLocationOnScreen(location);

		// The reported x adds the ball's intrinsic half width, not half the stretched width, to
		// the view's left edge on the screen.
		tipsViewMoveListener.onMove((int) l + location[0] + ball.getIntrinsicWidth() / 2, location[1],
				dragging);
		canvas.translate(l, t);
		ball.setBounds(0, 0, slipeWidth, ball.getIntrinsicHeight());
		ball.draw(canvas);
		canvas.drawText(title, textX, t + FlingHelper.dpToPx(getContext(), 15), textPaint);
		canvas.translate(-l, -t);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				touching = true;
				// thumbX is the ball's left edge, placed so that the finger sits at the ball's
				// center.
				thumbX = (int) event.getX() - ball.getIntrinsicWidth() / 2;
				setSelectedIndex(indexAt(thumbX), false);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement under 4 pixels from the down point is ignored, so a tap does not count
				// as a drag.
				if (Math.abs(downX - event.getX()) > 4) {
					thumbX = (int) event.getX() - ball.getIntrinsicWidth() / 2;
					dragging = true;
					setSelectedIndex(indexAt(thumbX), false);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				dragging = false;
				thumbX = (int) event.getX() - ball.getIntrinsicWidth() / 2;
				touching = false;
				// Only the release fires the change-end listener; down and move pass false.
				setSelectedIndex(indexAt(thumbX), true);
				invalidate();
				// falls through to the default handling
			default:
				result = super.onTouchEvent(event);
				break;
		}

		return result;
	}

	private int indexAt(float x) {
		int result = 0;
		// Maps the ball's center to a quarter of the width: quarter 0 gives 0, quarters 1 and 2
		// give 1, quarter 3 gives 2, and anything past either end is clamped. With width 400 and a
		// 40-pixel ball, x 180 puts the center at 200, ratio 0.5, quarter 2, so position 1.
		float ratio = (x + ball.getIntrinsicWidth() / 2) / getWidth();
		result = (int) (ratio * 4);
		if (result >= 2) {
			result -= 1;
		}
		if (result < 0) {
			result = 0;
		} else if (result > 2) {
			result = 2;
		}
		return result;
	}
}
