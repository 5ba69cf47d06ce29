/*
 * Draws twelve star bitmaps of random size on a black background, scattered around the four
 * corners of a box centred on the view. It fades the stars against each other as the flicker alpha
 * changes. Sizes and the flicker set are fixed at construction, and positions are chosen on the
 * first draw, once the size is known. The bitmap is decoded lazily and recycled on detach.
 */
package com.baidu.launcher.i18n.coloregg;

import com.duapps.dulauncher.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class StarsView extends View {

	/**
	 * Star limit per quadrant slot: 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left. A slot
	 * accepts stars while its count is at most its limit, so slot 0 takes up to four.
	 */
	private static final short[] slotLimits = new short[] { 3, 4, 2, 3 };
	/**
	 * Stars placed so far in each slot, checked against slotLimits.
	 */
	private short[] slotCounts = new short[] { 0, 0, 0, 0 };

	private float density;

	/**
	 * Each rect first holds only a size at origin 0,0; placeStars then moves it to its spot.
	 */
	private Rect[] starRects = new Rect[12];
	private boolean needsLayout = true;
	/**
	 * Stars with these indices are drawn at flickerAlpha, and the rest at the inverse.
	 */
	private Set<Integer> flickerIndices;
	private float flickerAlpha = 1.0f;

	private Bitmap starBitmap;

	public StarsView(Context context) {
		super(context);
		initStars();
	}

	public StarsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStars();
	}

	public StarsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStars();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycled on detach; onDraw decodes it again if the view draws after that.
		if (starBitmap != null) {
			starBitmap.recycle();
			starBitmap = null;
		}
	}

	private void initStars() {
		needsLayout = true;
		density = getResources().getDisplayMetrics().density;
		Random random = new Random();
		// With density 2, sizes are 16 plus 0 to 43, giving squares of 16 to 59 px.
		int sizeRandomRange = (int) (22 * density);
		int sizeBase = (int) (8 * density);
		for (int i = 0; i < starRects.length; i++) {
			int size = random.nextInt(sizeRandomRange) + sizeBase;
			starRects[i] = new Rect(0, 0, size, size);
		}
		flickerIndices = new HashSet<Integer>(9);
		// Keeps adding random indices until the set holds ten distinct ones, so ten stars flicker
		// together and two move the other way.
		while (flickerIndices.size() <= 9) {
			flickerIndices.add(random.nextInt(starRects.length));
		}
		setBackgroundColor(0xff000000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int centerX = width >> 1;
		int centerY = height >> 1;
		// Integer math; with density 2, hotWidth is 10+284/2=152, hotHeight 178, safeWidth 250 and
		// safeHeight 310. These are the half-sizes of the inner and outer boxes.
		int hotWidth = 10 + (int) (142.33 * density) / 2;
		int hotHeight = 10 + (int) (168.33 * density) / 2;
		int safeWidth = hotWidth + (int) (49.33 * density);
		int safeHeight = hotHeight + (int) (66.33 * density);
		// Placement waits for the first draw, because the view's size is only known after layout.
		if (needsLayout) {
			needsLayout = false;
			placeStars(width, height,
					new Rect(centerX - hotWidth, centerY - hotHeight,
							centerX + hotWidth, centerY + hotHeight),
					new Rect(centerX - safeWidth, centerY - safeHeight,
							centerX + safeWidth, centerY + safeHeight));
		}
		// A bounds-only decode reads the source size, and the sample size then shrinks it toward
		// 30 px. A 120x90 source gives ratios 4 and 3, so 4; a source under 30 px on both sides
		// gives 0, replaced by 1.
		if (starBitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.ic_star,
					options);
			int heightRatio = options.outHeight / 30;
			int widthRatio = options.outWidth / 30;
			int inSampleSize = Math.max(widthRatio, heightRatio);
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize != 0 ? inSampleSize : 1;
			starBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_star, options);
		}
		Paint paint = new Paint();
		for (int i = 0; i < starRects.length; i++) {
			// At flickerAlpha 1, flicker stars are opaque and the rest sit at 0.3. At 0.2, the
			// rest reach 1.1, which is clamped to 1.
			if (flickerIndices.contains(i)) {
				drawStar(canvas, starRects[i], paint, clamp(flickerAlpha),
						starBitmap);
			} else {
				drawStar(canvas, starRects[i], paint,
						clamp(0.3f + (1.0f - flickerAlpha)), starBitmap);
			}
		}

	}

	// Places each star at a random spot inside one quadrant of the outer
	// rect but not inside the inner rect, retrying until one fits.
	private void placeStars(int width, int height, Rect hot, Rect unsafe) {
		Random random = new Random();
		for (int i = 0; i < starRects.length; i++) {
			// Before placement, right and bottom equal the star's size.
			int right = starRects[i].right;
			int bottom = starRects[i].bottom;
			int xRandomRange = width - right;
			int yReandomRange = height - bottom;
			// A star larger than the view in either direction stays unplaced at the origin.
			if (yReandomRange > 0 && xRandomRange > 0) {
				int left = random.nextInt(xRandomRange);
				int top = random.nextInt(yReandomRange);
				Rect placeTo = new Rect(left, top, left + starRects[i].right,
						top + starRects[i].bottom);
				// Centre of the outer box, which splits it into four quadrants.
				int centerX = (unsafe.width() >> 1) + unsafe.left;
				int centerY = (unsafe.height() >> 1) + unsafe.top;
				int slot;
				if (fitsInQuadrant(unsafe.left, unsafe.top, centerX, centerY,
						placeTo)) {
					slot = 3;
				} else if (fitsInQuadrant(centerX, unsafe.top, unsafe.right,
						centerY, placeTo)) {
					slot = 0;
				} else if (fitsInQuadrant(centerX, centerY, unsafe.right,
						unsafe.bottom, placeTo)) {
					slot = 1;
				} else if (fitsInQuadrant(unsafe.left, centerY, centerX,
						unsafe.bottom, placeTo)) {
					slot = 2;
				} else {
					slot = -1;
				}
				// A star wholly within the inner box, straddling quadrants, or aimed at a full
				// slot is rejected.
				if (!hot.contains(placeTo) && slot != -1
						&& slotCounts[slot] <= slotLimits[slot]) {
					slotCounts[slot]++;
					starRects[i].left = left;
					starRects[i].top = top;
					// Adding the size to left gives the right edge.
					starRects[i].right = left + starRects[i].right;
					starRects[i].bottom = top + starRects[i].bottom;
				} else {
					// Decrementing i repeats this star with new random coordinates.
					i--;
					continue;
				}
			}
		}
	}

	private static boolean fitsInQuadrant(int l, int t, int r, int b,
			Rect placeTo) {
		// The first two checks reject empty quadrants; the rest require placeTo to lie fully
		// inside, edges included.
		return l < r && t < b && l <= placeTo.left && t <= placeTo.top
				&& r >= placeTo.right && b >= placeTo.bottom;
	}

	private static void drawStar(Canvas canvas, Rect dst, Paint paint,
			float alpha, Bitmap bitmap) {
		// setAlpha after setColor replaces the colour's opaque alpha.
		paint.setColor(0xffffffff);
		paint.setAntiAlias(true);
		paint.setAlpha((int) (255 * alpha));
		// A null source rect scales the whole bitmap into dst.
		canvas.drawBitmap(bitmap, null, dst, paint);
	}

	/**
	 * Sets the alpha for the flicker stars and redraws; values outside 0 to 1 are clamped at draw
	 * time.
	 */
	public void setFlickeringAlpha(float alpha) {
		flickerAlpha = alpha;
		invalidate();
	}

	private static float clamp(float alpha) {
		return alpha < 0.0f ? 0.0f : (alpha > 1.0f ? 1.0f : alpha);
	}

}
