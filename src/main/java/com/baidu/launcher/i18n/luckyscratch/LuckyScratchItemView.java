/*
 * A scratch card held in an offscreen ARGB bitmap that carries a cover image and centered prompt
 * text. Finger strokes are recorded in a Path and drawn into that bitmap with a DST_IN paint of
 * alpha 0, which makes the stroked pixels transparent. On the first lift, it reports an analytics
 * code describing what the sibling result view currently shows. Once a stroke has been made, or
 * after one earlier tap, a click is forwarded to the result's visible element. resetScratch
 * restores the cover so the view can be reused.
 */
package com.baidu.launcher.i18n.luckyscratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.app.v;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.launcher.i18n.coloregg.BBNewsInfo;
import com.baidu.launcher.i18n.coloregg.PieceInfo;
import com.baidu.util.DipUtils;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.R;

public class LuckyScratchItemView extends FrameLayout implements android.view.View.OnClickListener, View.OnTouchListener {
	/**
	 * Scaled cover image, 93% by 95% of the card. onDetachedFromWindow releases it, and a null
	 * value tells resetScratch to rebuild.
	 */
	private Bitmap maskBitmap;
	private Paint scratchPaint;
	private Canvas maskCanvas;
	private Path scratchPath;
	/**
	 * Full-card layer that onDraw shows; the cover and prompt are drawn into it and strokes make
	 * it transparent.
	 */
	private Bitmap scratchBitmap;
	private float downX;
	private float downY;
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Set on the first ACTION_UP, so the analytics event is sent once until initView runs again.
	 */
	private boolean reported = false;
	private int itemWidth;
	private int itemHeight;
	
	/**
	 * Stays false until a stroke ends or one tap has been swallowed; onClick forwards only when it
	 * is true.
	 */
	private boolean clickArmed = false;
	
	public LuckyScratchItemView(Context context) {
		super(context);
		initView(context);
	}
	
	public LuckyScratchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LuckyScratchItemView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
		initView(context);
	}
	
	
	private void initView(Context context) {
		reported = false;
		setOnClickListener(this);
		setOnTouchListener(this);
		// The card is 76% of the screen width with an 834:926 ratio, e.g. a 1080 px screen gives
		// 820 by 910 px.
		itemWidth = (int)(DipUtils.getScreenWidth() * 0.76);
		itemHeight = itemWidth * 926 / 834;
		
		scratchPaint = new Paint();
		scratchPaint.setAlpha(0);
		// DST_IN scales destination pixels by the source alpha, so with alpha 0 every stroked
		// pixel becomes transparent.
		scratchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		scratchPaint.setAntiAlias(true);
		scratchPaint.setDither(true);
		scratchPaint.setStyle(Paint.Style.STROKE);
		scratchPaint.setStrokeJoin(Paint.Join.ROUND);
		scratchPaint.setStrokeCap(Paint.Cap.ROUND);
		scratchPaint.setStrokeWidth(80);
		scratchPath = new Path();
		
		// Bitmaps from an earlier build are recycled when resetScratch calls initView again.
		if (maskBitmap != null && !maskBitmap.isRecycled()) {
			maskBitmap.recycle();
			maskBitmap = null;
		}
		
		if (scratchBitmap != null && !scratchBitmap.isRecycled()) {
			scratchBitmap.recycle();
			scratchBitmap = null;
		}
		
		maskBitmap = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.scratch_pre), 
						(int)(itemWidth * 0.93), 
						(int)(itemHeight * 0.95), 
						true);
		
		setBackgroundColor(Color.TRANSPARENT);
		
		try{
			// On OutOfMemoryError only a log entry is written, and scratchBitmap stays as before;
			// onDraw checks it for null.
			scratchBitmap = Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.ARGB_8888);
		}catch(OutOfMemoryError memoryError){ 
			ErrorLogger.logError(memoryError.getMessage());
		}
		maskCanvas = new Canvas();
		maskCanvas.setBitmap(scratchBitmap);
		// The cover is centered with its margins split evenly, e.g. (820 - 762) / 2 = 29 px on
		// each side.
		maskCanvas.drawBitmap(
				maskBitmap, 
				(itemWidth - maskBitmap.getWidth()) / 2, 
				(itemHeight - maskBitmap.getHeight()) / 2, 
				null);
		drawCover();
		
		clickArmed = false;
	}
	
	private void drawCover() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(3);
		paint.setTextSize(34);
		paint.setColor(Color.TRANSPARENT);
		String t = this.getResources().getString(R.string.luckyscratch_scratchtext);
		
		Rect drawRect = new Rect(0, 0, itemWidth, itemHeight);
		maskCanvas.drawRect(drawRect, paint);
		paint.setColor(Color.parseColor("#89919d"));
		
		Paint.FontMetricsInt f = paint.getFontMetricsInt();
		// This baseline centers the text vertically, e.g. font top -32 and bottom 9 on a 910 px
		// card give (910 - 9 + 32) / 2 = 466.
		int baseline = (drawRect.bottom + drawRect.top - f.bottom - f.top) / 2;
		paint.setTextAlign(Paint.Align.CENTER);
		maskCanvas.drawText(t, drawRect.centerX(), baseline, paint);
	}
	
	public final void resetScratch() {
		// A row that left the window released its mask (onDetachedFromWindow); bound again, the
		// card is built anew.
		if (maskBitmap == null) {
			initView(getContext());
		}
		// The old path is cleared first, so the next onDraw does not erase the fresh cover along
		// the last stroke.
		scratchPath.reset();
		maskCanvas.drawBitmap(
				maskBitmap,
				(itemWidth - maskBitmap.getWidth()) / 2,
				(itemHeight - maskBitmap.getHeight()) / 2,
				null);
		drawCover();
		invalidate();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Only the cover is released here; scratchBitmap stays, and resetScratch rebuilds
		// everything through initView once maskBitmap is null.
		if (maskBitmap != null && !maskBitmap.isRecycled()) {
			maskBitmap.recycle();
			maskBitmap = null;
		}
		System.gc();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemWidth = (int)(DipUtils.getScreenWidth() * 0.76);
		// The parent's measure specs are ignored; the size always comes from the screen width at
		// the 834:926 ratio.
		setMeasuredDimension(itemWidth, itemWidth * 926 / 834);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The layer is shown before the current path is erased into it, so each stroke segment
		// appears on the following draw, which every touch event requests.
		if (canvas != null && scratchBitmap != null) {
			canvas.drawBitmap(scratchBitmap, 0, 0, null);
		}
		if (maskCanvas != null && scratchPaint != null && scratchPath != null) {
			maskCanvas.drawPath(scratchPath, scratchPaint);
		}	
	}

	@Override
	public void onClick(View v) {
		ViewParent parent = this.getParent();
		// The first click only arms the view, e.g. two plain taps forward on the second one.
		if (!clickArmed) {
			clickArmed = true;
			return;
		}
		// The result view is looked up through the parent; if it is missing, nothing happens.
		if (parent instanceof ViewGroup && clickArmed) {
			FrameLayout view = (FrameLayout)((ViewGroup)parent).findViewById(R.id.luckyscratch_result);
			if (view != null) {
				ImageView errorView = (ImageView)view.findViewById(R.id.errorimageview);
				Button manualButton = (Button)view.findViewById(R.id.newsLinker);
				FrameLayout contentLayout = (FrameLayout)view.findViewById(R.id.contentlayout);
				
				// The click goes to the visible error image, else to the first content child, else
				// to the manual button, which also sends an event.
				if (errorView.getVisibility() == View.VISIBLE) {
					errorView.performClick();
				} else if (contentLayout.getVisibility() == View.VISIBLE) {
					View contentView = null;
					if (contentLayout.getChildCount() > 0) {
						contentView = contentLayout.getChildAt(0);
						contentView.performClick();
					}
				} else {
					manualButton.performClick();
					PvAlarmScheduler.getInstance();
					PvAlarmScheduler.sendEvent("300010", "1", android.support.v4.app.v.m());
				}
			}
		}
	}
	
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		if (event == null) {
			return false;
		}
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float x = event.getX();
				float y = event.getY();
				// Each touch-down starts a new path, so onDraw erases only the current stroke;
				// earlier strokes are already erased in the bitmap.
				scratchPath.reset();
				scratchPath.moveTo(x, y);
				lastTouchX = x;
				lastTouchY = y;
				downX = event.getX();
				downY = event.getY();
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(event.getX() - lastTouchX);
				float dy = Math.abs(event.getY() - lastTouchY);
				// Moves under 4 px on both axes are skipped; the curve ends at the midpoint, e.g.
				// last (100,100) and new (110,104) end at (105,102).
				if (dx >= 4 || dy >= 4) {
					scratchPath.quadTo(lastTouchX, lastTouchY, 
							(event.getX() + lastTouchX) / 2, 
							(event.getY() + lastTouchY) / 2);
					lastTouchX = event.getX();
					lastTouchY = event.getY();
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP: {
				if (event == null) {
					return false;
				}
				float upx = event.getX();
				float upy = event.getY();
				scratchPath.lineTo(upx, upy);
				// The code sent depends on the result view: 0 for an error image, 3 or 5 for a
				// BBNewsInfo tag by category, 6 for a PieceInfo, 2 for a null tag or empty
				// content, 1 otherwise.
				if (reported == false) {
					ViewParent parent = this.getParent();
					if (parent instanceof ViewGroup) {
						String current = android.support.v4.app.v.m();
						FrameLayout view = (FrameLayout)((ViewGroup)parent).findViewById(R.id.luckyscratch_result);
						if (view != null) {
							ImageView errorView = (ImageView)view.findViewById(R.id.errorimageview);
							FrameLayout contentLayout = (FrameLayout)view.findViewById(R.id.contentlayout);
							if (errorView.getVisibility() == View.VISIBLE) {
								PvAlarmScheduler.getInstance();
								PvAlarmScheduler.sendEvent("300005", "0", current);
							} else if (contentLayout.getVisibility() == View.VISIBLE) {
								View contentView = null;
								if (contentLayout.getChildCount() > 0) {
									contentView = contentLayout.getChildAt(0);
									Object objTag = contentView.getTag();
									long data = 0;
									if (objTag instanceof BBNewsInfo) {
										BBNewsInfo separatedInfo =((BBNewsInfo)objTag);
										if (separatedInfo != null) {
											data = separatedInfo.getCategory() == -1 ? 3 : 5;
											PvAlarmScheduler.getInstance();
											PvAlarmScheduler.sendEvent("300005", String.valueOf(data), current);
										} else {
											data = 2;
											PvAlarmScheduler.getInstance();
											PvAlarmScheduler.sendEvent("300005", String.valueOf(data), current);
										}
									} else {
										PieceInfo pieceInfo = (PieceInfo) objTag;
										data = pieceInfo != null ? 6 : 2;
										PvAlarmScheduler.getInstance();
										PvAlarmScheduler.sendEvent("300005", String.valueOf(data), current);
									};
								} else {
									PvAlarmScheduler.getInstance();
									PvAlarmScheduler.sendEvent("300005", "2", current);
								}
							} else {
								PvAlarmScheduler.getInstance();
								PvAlarmScheduler.sendEvent("300005", "1", current);
							}
						}
					}
					
				}
				// This is set even when no parent or result view was found, so later lifts do not
				// retry the report.
				reported = true;
				invalidate();
				// A lift within 4 px of the touch-down counts as a tap, and returning false lets
				// the click listener run; a real stroke arms clicks and consumes the event.
				if ((Math.abs(event.getX() - downX) < 4) 
						&& (Math.abs(event.getY() - downY) < 4)) {
					return false;
				}
				clickArmed = true;
				return true;
			}
			}
		} catch(Exception e) {
			// Exceptions are printed, and the event is reported as not handled.
			e.printStackTrace();
		}
		return false;
	}
}
