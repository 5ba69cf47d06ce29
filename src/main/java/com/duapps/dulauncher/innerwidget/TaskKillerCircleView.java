/*
 * Draws a memory gauge: a shared background bitmap, a stroked arc starting at the top whose sweep
 * is proportional to a percent, and the title text beneath it. It also recolours and relabels a
 * linked button. Two one-second animations are driven from onDraw, which keeps invalidating its
 * ring area. State 1 shrinks the arc from oldPercent to 0, state 2 grows it from 0 to newPercent,
 * and each reports its end to the TaskKillerAnimListener. The bitmap, text paint, stroke width and
 * text offset are static and shared by every instance. setImageBitmap must precede setup, and
 * setup must precede setPercent or drawing.
 */
package com.duapps.dulauncher.innerwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;

import com.duapps.dulauncher.R;

import unnamed.WidgetManager;
import unnamed.TaskKillerLayoutInfo;
import unnamed.TaskKillerAnimListener;
import unnamed.FlingHelper;

public class TaskKillerCircleView extends ImageView {
	private static Paint textPaint;
	/**
	 * A value of 0 means not yet loaded; setup reads it once from resources and then reuses it for
	 * every instance.
	 */
	private static int strokeWidth = 0;
	private static int textFixY = 0;
	private Paint arcPaint;
	private RectF arcBounds;
	private Button percentButton;
	private TaskKillerLayoutInfo layoutInfo;
	private Rect invalidateRect;
	private boolean mAdjustViewBounds = false;
	
	private int currentPercent = 0;
	/**
	 * 0 is idle, 1 is the draining animation and 2 is the filling animation.
	 */
	private int animState = 0;
	private long animStartTime = 0;
	private float oldPercent;
	private float newPercent;
	
	private TaskKillerAnimListener animListener = null;
	
	protected int bitmapWidth;
    protected int bitmapHeight;
    /**
     * Integer.MAX_VALUE means resolveAdjustedSize applies no extra cap of its own.
     */
    protected int maxWidth = Integer.MAX_VALUE;
    protected int maxHeight = Integer.MAX_VALUE;
	
	protected static Bitmap background;
	
	public TaskKillerCircleView(Context paramContext) {
		super(paramContext);
	}

	public TaskKillerCircleView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public TaskKillerCircleView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	public void setup(int paramInt, Button paramButton,
			TaskKillerLayoutInfo paramTaskKillerLayoutInfo) {
		bitmapWidth = background.getWidth();
		bitmapHeight = background.getHeight();
		this.layoutInfo = paramTaskKillerLayoutInfo;
		this.percentButton = paramButton;
		if (this.arcPaint == null)
			this.arcPaint = new Paint();
		this.arcPaint.setAntiAlias(true);
		this.arcPaint.setStyle(Paint.Style.STROKE);
		if (strokeWidth == 0)
			strokeWidth = getResources().getDimensionPixelSize(
					R.dimen.taskkiller_stroke_width);
		if (textFixY == 0)
			textFixY = getResources().getDimensionPixelSize(
					R.dimen.taskkiller_text_fix_y);
		this.arcPaint.setStrokeWidth(strokeWidth);
		setPercent(paramInt);
		// The arc is inset 8 dp on each side from where the bitmap is drawn, at (offsetX,
		// paddingTop), so the ring sits inside the background image.
		arcBounds = new RectF(layoutInfo.offsetX + FlingHelper.dp2px(mContext,8),
				layoutInfo.paddingTop + FlingHelper.dp2px(mContext,8),
				layoutInfo.offsetX + bitmapWidth - FlingHelper.dp2px(mContext,8),
				layoutInfo.paddingTop + bitmapHeight - FlingHelper.dp2px(mContext,8));
		
		if (textPaint == null)
			textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setShadowLayer(4.0F, 0.0F, 0.0F, -16777216);
		textPaint.setTextSize(FlingHelper.sp2px(mContext,12.0F));
		// Centres the title under the bitmap. For example, offsetX 16, bitmapWidth 96 and a text
		// width of 40 give (32 + 96) / 2 - 20 = 44.
		this.layoutInfo.textX = (int) ((layoutInfo.offsetX * 2 + bitmapWidth) / 2 - textPaint
				.measureText(this.layoutInfo.title) / 2.0F);
		// Same rectangle as arcBounds, so each animation frame redraws only the ring area.
		invalidateRect = new Rect(layoutInfo.offsetX + FlingHelper.dp2px(mContext,8),
				layoutInfo.paddingTop + FlingHelper.dp2px(mContext,8),
				layoutInfo.offsetX + bitmapWidth - FlingHelper.dp2px(mContext,8),
				layoutInfo.paddingTop + bitmapHeight - FlingHelper.dp2px(mContext,8));
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		background = bitmap;
	}

	public void setPercent(int percent) {
		this.currentPercent = percent;
		percentButton.setText(currentPercent + "%");
		// Three bands, below 70, 70 to 89, and 90 or above, choose both the button text colour and
		// the arc colour. The text shows the value with a percent sign, for example "45%".
		if (percent < 70) {
			percentButton.setTextColor(-14759316);
		} else if (percent < 90) {
			percentButton.setTextColor(-2384875);
		} else {
			percentButton.setTextColor(-1436925);
		}
		if (percent < 70) {
			arcPaint.setColor(-14759316);
		} else if (percent < 90) {
			arcPaint.setColor(-16068);
		} else {
			arcPaint.setColor(-122351);
		}
		WidgetManager.getInstance().register(
				this);
		// This runs on every animation frame via onDraw, so the full-view invalidate happens only
		// when FlingHelper.shouldInvalidate() allows it.
		if (FlingHelper.shouldInvalidate()) {
			invalidate();
		}
	}

	public void setTaskKillerAnimListener(TaskKillerAnimListener animListener) {
		this.animListener = animListener;
	}
	
	/**
	 * Only records the start point and time; onDraw computes each frame from these values.
	 */
	public void startOldAnim(int percent) {
		this.oldPercent = percent;
		animStartTime = System.currentTimeMillis();
		animState = 1;
		invalidate();
	}
	
	public void startNewAnim(int percent) {
		this.newPercent = percent;
		animStartTime = System.currentTimeMillis();
		animState = 2;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawBitmap(background, layoutInfo.offsetX, layoutInfo.paddingTop, null);
		if(animState != 0){
			int i = 0;
			if(animState == 1){
				long time = System.currentTimeMillis();
				if(time - animStartTime < 1000){
					// Linear drain. For example, oldPercent 80 at 250 ms elapsed gives 80 * 0.75 =
					// 60.
					i = (int) (oldPercent * (1 - (time - animStartTime)/1000F));
				}else{
					// At the end, i stays 0 and the arc empties. TaskKiller's listener calls
					// startNewAnim here, which sets animState back to 2 before this frame
					// finishes.
					animState = 0;
					currentPercent = 0;
					if(animListener != null){
						animListener.onOldAnimEnd();
					}
				}
			}else if(animState == 2){
				long time = System.currentTimeMillis();
				if(time - animStartTime < 1000){
					// Linear fill. For example, newPercent 48 at 500 ms elapsed gives 24.
					i = (int) (newPercent * (time - animStartTime)/1000F);
				}else{
					animState = 0;
					i = currentPercent = (int) newPercent;
					if(animListener != null){
						animListener.onNewAnimEnd();
					}
				}
			}
			// -90 degrees is the top of the circle, and the sweep runs clockwise. For example, i =
			// 24 gives 86.4, cast to 86 degrees.
			canvas.drawArc(arcBounds, -90.0F, (int) (i / 100.0F * 360.0F), false, arcPaint);
			setPercent(i);
			canvas.drawText(layoutInfo.title, layoutInfo.textX, layoutInfo.paddingTop
					+ bitmapHeight + layoutInfo.offsetX
					+ layoutInfo.drawablePadding + textFixY, textPaint);
			// Asks for the next frame while animating. After an animation ends with no new one
			// started, the next pass takes the idle branch and stops requesting frames.
			invalidate(invalidateRect);
		}else{
			// In the idle state the arc shows currentPercent, and no further redraw is requested.
			canvas.drawArc(arcBounds, -90.0F,
					(int) (currentPercent / 100.0F * 360.0F), false,
					arcPaint);
			canvas.drawText(layoutInfo.title, layoutInfo.textX,
					layoutInfo.paddingTop + bitmapHeight
							+ layoutInfo.offsetX + layoutInfo.drawablePadding
							+ textFixY, textPaint);
		}
	}
	
	 @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        int w;
	        int h;

	        // Desired aspect ratio of the view's contents
	        float desiredAspect = 0.0f;

	        // We are allowed to change the view's width
	        boolean resizeWidth = false;

	        // We are allowed to change the view's height
	        boolean resizeHeight = false;

	        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
	        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

	        // With no bitmap, the content is 0 x 0, so the view measures to its padding and
	        // minimum size only.
	        if (background == null) {
	            // If no bitmap, its intrinsic size is 0.
	            bitmapWidth = -1;
	            bitmapHeight = -1;
	            w = 0;
	            h = 0;
	        } else {
	            w = bitmapWidth;
	            h = bitmapHeight;

	            if (w <= 0) w = 1;
	            if (h <= 0) h = 1;

	            // We are supposed to adjust view bounds to match the aspect
	            // ratio of our bitmap. See if that is possible.
	            if (mAdjustViewBounds) {
	                resizeWidth = widthSpecMode != MeasureSpec.EXACTLY;
	                resizeHeight = heightSpecMode != MeasureSpec.EXACTLY;

	                desiredAspect = (float)w / (float)h;
	            }
	        }

	        int pleft = getPaddingLeft();
	        int pright = getPaddingRight();
	        int ptop = getPaddingTop();
	        int pbottom = getPaddingBottom();

	        // Fixed-content path: padding is added, the suggested minimum is applied, and
	        // resolveSize fits the result to the parent's spec.
	        if (!resizeWidth && !resizeHeight) {
	            w += pleft + pright;
	            h += ptop + pbottom;

	            w = Math.max(w, getSuggestedMinimumWidth());
	            h = Math.max(h, getSuggestedMinimumHeight());

	            w = resolveSize(w, widthMeasureSpec);
	            h = resolveSize(h, heightMeasureSpec);

	        } else {
	            /* If we get here, it means we want to resize to match the
	                bitmap's aspect ratio, and we have the freedom to change at
	                least one dimension.
	             */

	            // Get the max possible width given our constraints
	            w = resolveAdjustedSize(w + pleft + pright, maxWidth, widthMeasureSpec);

	            // Get the max possible height given our constraints
	            h = resolveAdjustedSize(h + ptop + pbottom, maxHeight, heightMeasureSpec);

	            if (desiredAspect != 0.0f) {
	                // See what our actual aspect ratio is
	                final float actualAspect = (float)(w - pleft - pright) /
	                                                  (h - ptop - pbottom);

	                // When resizing, the view only ever shrinks toward the aspect ratio. Width is
	                // tried first; for example, an aspect of 1.0 with a 200 x 100 content area
	                // gives newWidth 100 ≤ 200, so w becomes 100.
	                if (Math.abs(actualAspect - desiredAspect) > 0.0000001) {

	                    boolean done = false;

	                    // Try adjusting width to be proportional to height
	                    if (resizeWidth) {
	                        int newWidth = (int)(desiredAspect * (h - ptop - pbottom)) +
	                                pleft + pright;
	                        if (newWidth <= w) {
	                            w = newWidth;
	                            done = true;
	                        }
	                    }

	                    // Try adjusting height to be proportional to width
	                    if (!done && resizeHeight) {
	                        int newHeight = (int)((w - pleft - pright) / desiredAspect) +
	                                ptop + pbottom;
	                        if (newHeight <= h) {
	                            h = newHeight;
	                        }
	                    }
	                }
	            }
	        }

	        setMeasuredDimension(w, h);
	    }
	  
	 /**
	  * For example, a desired size of 120 under AT_MOST 100, with no cap, gives 100; the same
	  * request under EXACTLY 150 gives 150.
	  */
	 private int resolveAdjustedSize(int desiredSize, int maxSize,  
	            int measureSpec) {  
	        int result = desiredSize;  
	        int specMode = MeasureSpec.getMode(measureSpec);  
	        int specSize =  MeasureSpec.getSize(measureSpec);  
	        switch (specMode) {  
	            case MeasureSpec.UNSPECIFIED:  
	                /* 
	                 * Parent says we can be as big as we want. Just don't be 
	                 * larger than max size imposed on ourselves. 
	                 */  
	                result = Math.min(desiredSize, maxSize);  
	                break;  
	            case MeasureSpec.AT_MOST:  
	                // Parent says we can be as big as we want, up to specSize.   
	                // Don't be larger than specSize, and don't be larger than   
	                // the max size imposed on ourselves.   
	                result = Math.min(Math.min(desiredSize, specSize), maxSize);  
	                break;  
	            case MeasureSpec.EXACTLY:  
	                // No choice. Do what we are told.   
	                result = specSize;  
	                break;  
	        }  
	        return result;  
	    }  


}
