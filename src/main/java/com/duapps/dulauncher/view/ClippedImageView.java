/*
 * An ImageView that handles touches only inside a strip along one edge, whose width comes from a
 * styled attribute. Touches outside the strip return false, so they go to other views instead.
 */
package com.duapps.dulauncher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.ViewStyleable;

/**
 * 背景图需要有一个矩形区域作为部件的出入缓冲区，只允许scroll接收滑动动作
 */
public class ClippedImageView extends ImageView {
	/**
	 * Width of the edge strip that handles touches; positive for the left edge, negative for the right
	 */
	private final int mZone;

	public ClippedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClippedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				ViewStyleable.ClippedImageView, defStyle, 0);
		// Reads attribute index 0; the default of 0 lets the whole view take touches.
		mZone = a.getDimensionPixelSize(0, 0);
		a.recycle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mZone != 0) {
			// With mZone 40, touches at x 40 or more are declined; with mZone -40 on a 300 px
			// view, touches below x 260 are declined, leaving the rightmost 40 px.
			if (mZone > 0 && event.getX() >= mZone) {
//				不消耗事件
				return false;
			} else if (mZone < 0 && event.getX() < (mZone + getWidth())) {
				return false;
			}
		}
		return super.onTouchEvent(event);
	}
}
