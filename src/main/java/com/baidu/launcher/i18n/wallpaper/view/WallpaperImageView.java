/*
 * Full-size wallpaper preview that hosts one matrix-scaled ImageView and serves as an image-loader
 * target. A static status chooses between fitting the bitmap to the view width (1) and to the view
 * height (2), and lastStatus records which fit is currently applied. toggleStatus flips status and
 * invalidates; onDraw then either animates the zoom toward the new fit or reapplies the current
 * one. While ready is false, toggles and redraw fitting are skipped.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.v;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.LauncherApplication;

public class WallpaperImageView extends ViewGroup implements ImageAware {
	private int viewWidth, viewHeight;
	private ImageView imageView;

	private Bitmap bitmap;
	private int bitmapWidth, bitmapHeight;
	/**
	 * Static, so a toggle in one instance changes the fit of every instance and carries over to
	 * new ones; setStatus and getStatus read and write it directly.
	 */
	private static int status = 1;
	private int lastStatus = 1;

	private Matrix matrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private GestureDetector gestureDetector;
	/**
	 * animateTo clears this before posting the zoom animation; while it is false, toggleStatus and
	 * onDraw do nothing.
	 */
	boolean ready = true;

	public WallpaperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(getContext(), new WallpaperGestureListener(this));

		imageView = new ImageView(LauncherApplication.getAppContext());
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(imageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	public final void toggleStatus() {
		if (ready) {
			if (status == 2) {
				status = 1;
			} else {
				status = 2;
			}

			invalidate();
		}
	}

	@Override
	public ViewScaleType getScaleType() {
		return ViewScaleType.CROP;
	}

	@Override
	public View getWrappedView() {
		return null;
	}

	@Override
	public int getId() {
		return hashCode();
	}

	@Override
	public boolean isCollected() {
		return false;
	}

	private void refreshImage() {
		if (bitmap != null) {
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();

			imageView.setImageBitmap(bitmap);

			if (status == 1) {
				fitWidth();
			} else {
				fitHeight();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The view size is captured only when the layout bounds change, and the current bitmap is
		// refitted to that size.
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			refreshImage();
		}
		imageView.layout(0, 0, r - l, b - t);
	}

	@Override
	public boolean setImageBitmap(Bitmap bitmap) {
		// Marks the current status as already applied, so the next draw refits without animating.
		lastStatus = status;
		this.bitmap = bitmap;
		if (null != this.bitmap) {
			// Before the first layout viewWidth is 0, so fitting waits for onLayout.
			if (viewWidth > 0) {
				refreshImage();
			}
		}
		return true;
	}

	@Override
	public boolean setImageDrawable(Drawable drawable) {
		Bitmap bm = v.a(drawable);
		return setImageBitmap(bm);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);

			if (ready) {
				// A status that differs from the applied fit means a toggle happened, so the
				// change is animated; otherwise the matching fit is reapplied on every draw.
				if (status != lastStatus) {
					//需要切换
					if (status == 2) {
						animateTo(true);
					} else {
						animateTo(false);
					}
				} else {
					//不需要切换
					if (bitmap != null && viewWidth > 0) {
						if (status == 1) {
							fitWidth();
						} else {
							fitHeight();
						}
					}
				}
			}
		} catch (Throwable e) {
			ErrorLogger.logThrowable(e);
		}
	}

	public static void setStatus(int s) {
		status = s;
	}

	public static int getStatus() {
		return status;
	}

	private void fitWidth() {
		if (bitmap != null) {
			matrix.reset();
			// Example: a view 1080 wide and a bitmap of 2160x1920 give a scale of 0.5 and a scaled
			// height of 960. With a view height of 1920 the image is centred with dy = 480.
			float scale = (float) viewWidth / bitmapWidth;
			matrix.postScale(scale, scale);
			float dy = (float) (viewHeight - bitmapHeight * scale) / 2;
			matrix.postTranslate(0, dy);
			imageView.setImageMatrix(matrix);
			lastStatus = 1;
		}
	}

	private void fitHeight() {
		if (bitmap != null) {
			matrix.reset();
			float scale = (float) viewHeight / bitmapHeight;
			matrix.postScale(scale, scale);
			// Centred on both axes; dx is negative when the scaled bitmap is wider than the view,
			// which crops both sides equally.
			float dx = (viewWidth - bitmapWidth * scale) / 2;
			float dy = (viewHeight - bitmapHeight * scale) / 2;
			matrix.postTranslate(dx, dy);
			imageView.setImageMatrix(matrix);
			lastStatus = 2;
		}
	}

	private float getMatrixScale(Matrix m) {
		m.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	void animateTo(boolean vertical) {
		float scale = 0;
		if (vertical) {
			scale = (float) viewHeight / bitmapHeight;
			lastStatus = 2;
		} else {
			scale = (float) viewWidth / bitmapWidth;
			lastStatus = 1;
		}

		final float currentScale = getMatrixScale(matrix);
		if (Float.isNaN(currentScale)) {
			//currentScale为NaN时不做动画，直接按当前状态适配
			if (status == 1) {
				fitWidth();
			} else {
				fitHeight();
			}
		} else {
			// Example: a current scale of 0.5 and a target of 1.0 give a delta of 0.5 and a step
			// of 0.0025.
			final float deltaScale = scale - currentScale;
			//将缩放差值分成200份，得到缩放步进
			final float step = deltaScale / 200;

			ready = false;
			long startTime = System.currentTimeMillis();
			Handler handler = new Handler();
			ZoomAnimation az = new ZoomAnimation(this, startTime, currentScale,
					step);
			handler.post(az);
		}

	}

	protected final void zoomTo(float scale) {
		// Scales relative to the current matrix scale, around the view centre, so the resulting
		// scale equals the argument. For example, a current scale of 0.5 and an argument of 0.75
		// post a factor of 1.5.
		float targetScale = scale / getMatrixScale(matrix);
		matrix.postScale(targetScale, targetScale, viewWidth / 2, viewHeight / 2);
		imageView.setImageMatrix(matrix);
	}
}
