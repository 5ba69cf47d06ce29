/*
 * Image view that remembers the intrinsic size of the image last set and lets callers fix a target
 * width and height for measuring. onMeasure picks the measured size and scale type from those
 * targets. With both targets set it measures a fixed FIT_XY box, with only a height and a known
 * image size it derives the width from the image's aspect ratio, and with both at zero it measures
 * as a plain ImageView. setImageWidth and setImageHeight take effect on the next measure pass.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ScaleImageView extends ImageView {

	private Bitmap bitmap;
	private android.support.v4.app.ViewEventListener imageChangeListener;
	private int imageWidth, imageHeight;
	private boolean exactMeasure = false;
	/**
	 * Zero until an image is set; setting a null image leaves the previous values in place.
	 */
	private int intrinsicWidth = 0;
	private int intrinsicHeight = 0;

	public ScaleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public void setImageBitmap(Bitmap bm) {
		this.bitmap = bm;
		if (bm != null) {
			intrinsicWidth = bitmap.getWidth();
			intrinsicHeight = bitmap.getHeight();
		}
		super.setImageBitmap(bitmap);
		if (imageChangeListener != null) {
			android.support.v4.app.ViewEventListener listener = imageChangeListener;
			Bitmap current = bitmap;
		}
	}

	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (drawable != null) {
			intrinsicWidth = drawable.getIntrinsicWidth();
			intrinsicHeight = drawable.getIntrinsicHeight();
		}
		if (imageChangeListener != null) {
			android.support.v4.app.ViewEventListener listener = imageChangeListener;
		}
	}

	public void setImageResource(int resid) {
		super.setImageResource(resid);
		if (null != getDrawable()) {
			intrinsicWidth = getDrawable().getIntrinsicWidth();
			intrinsicHeight = getDrawable().getIntrinsicHeight();
		}
	}

	public void setImageChangeListener(android.support.v4.app.ViewEventListener scaleImageListener) {
		this.imageChangeListener = scaleImageListener;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// A bounded width (EXACTLY or AT_MOST) marks the pass as exact. If neither dimension is
		// bounded, the default ImageView measurement is used and nothing below runs.
		if (widthMode == MeasureSpec.EXACTLY
				|| widthMode == MeasureSpec.AT_MOST) {
			exactMeasure = true;
		} else if (heightMode != MeasureSpec.EXACTLY
				&& heightMode != MeasureSpec.AT_MOST) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		} else {
			exactMeasure = false;
		}
		if (this.imageWidth == 0 && this.imageHeight == 0) {
			//未设置宽高时按原有大小显示
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else if (this.imageWidth > 0 && this.imageHeight > 0) {
			setScaleType(ScaleType.FIT_XY);
			setMeasuredDimension(this.imageWidth, this.imageHeight);
		} else if (this.imageHeight > 0 && intrinsicWidth > 0) {
			this.imageWidth = intrinsicWidth * this.imageHeight
					/ intrinsicHeight;
			setScaleType(ScaleType.FIT_XY);
			setMeasuredDimension(this.imageWidth, this.imageHeight);
		} else {
			if (exactMeasure) {
				int h = heightSize;
				int w = widthSize;
				// Height follows the width at the target aspect ratio. If that exceeds a positive
				// height limit, the height is clamped to the limit and the width is recomputed
				// from it.
				h = w * imageHeight / imageWidth;
				if (heightSize > 0 && h > heightSize) {
					h = heightSize;
					w = h * imageWidth / imageHeight;
				}
				setScaleType(ScaleType.CENTER_CROP);
				setMeasuredDimension(w, h);
			} else {
				// Non-exact pass: the width comes from the available height, and the measured
				// height is reduced by the top and bottom padding of the grandparent, which is
				// cast to RelativeLayout.
				int h = heightSize;
				int w = imageWidth * h / imageHeight;
				int paddingHeight = 0;
				if (getParent() != null && getParent().getParent() != null) {
					paddingHeight += ((RelativeLayout) getParent().getParent()).getPaddingTop();
					paddingHeight += ((RelativeLayout) getParent().getParent()).getPaddingBottom();
					h = heightSize - paddingHeight;
				}
				setMeasuredDimension(w, h);
			}
		}
	}
}
