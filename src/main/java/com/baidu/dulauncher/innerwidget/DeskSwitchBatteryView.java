/*
 * Circular battery gauge. setPrecent takes a charge fraction, picks a green, yellow or red fill
 * bitmap, and shows a blinking warning image or hides it. onDraw then fills the circle from the
 * bottom up to that fraction and draws the frame on top. Every constructor calls initView, which
 * loads the frame and green fill bitmaps; level starts at 0.7.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.R;

/**
 * 电池组件
 * 
 */
public class DeskSwitchBatteryView extends RelativeLayout{
	/**
	 * Share of the height that is filled, measured from the bottom.
	 */
	private float level = 0.7f;
	private Paint paint;
	private Bitmap batteryFrame;
	private Bitmap batteryFill;
	private AlphaAnimation blinkAnimation;
	public DeskSwitchBatteryView(Context context) {
		super(context);
		initView();
	}

	public DeskSwitchBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DeskSwitchBatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}


	private void initView() {
		setWillNotDraw(false);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		batteryFrame = android.support.v4.app.v.a(this.getResources(), R.drawable.switcher_new_battery_line);
		batteryFill = android.support.v4.app.v.a(this.getResources(), R.drawable.switcher_new_green_electric);
	}
	
	/**
	 * Below 0.15 the fill is red, from 0.15 to below 0.3 it is yellow, and from 0.3 up it is
	 * green. An event is sent on each crossing of 0.3 in either direction: 0.35 then 0.25 sends
	 * one, while 0.25 then 0.2 sends none. statusImageView must not be null.
	 */
	public void setPrecent(float precent, ImageView statusImageView) {
		//统计：当电量30%的时候的次数
		if((precent < 0.3 && this.level >= 0.3) || (precent >= 0.3 && this.level < 0.3)){
		PvAlarmScheduler.getInstance();
			PvAlarmScheduler.sendEvent("070011", new String[0]);
		}
		if(precent < 0.3) {
			if (precent < 0.15){
				batteryFill = android.support.v4.app.v.a(this.getResources(), R.drawable.switcher_new_red_electric);
			}else {
				batteryFill = android.support.v4.app.v.a(this.getResources(), R.drawable.switcher_new_yellow_electric);
			}
			statusImageView.setVisibility(View.VISIBLE);
			// The animation is loaded once and rewound on later low readings so the blink
			// restarts; it is dropped when the level recovers.
			if( blinkAnimation == null ) {
				blinkAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.low_battery_animation);
			}else {
				blinkAnimation.cancel();
				blinkAnimation.reset();
			}
			statusImageView.startAnimation(blinkAnimation);
		} else { 
			if( blinkAnimation != null ) {
				blinkAnimation.cancel();
				blinkAnimation.reset();
				blinkAnimation = null;
			}
			statusImageView.setVisibility(View.GONE);
			batteryFill = android.support.v4.app.v.a(this.getResources(), R.drawable.switcher_new_green_electric);
		}
		this.level = precent;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(0x3fffffff);
		canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, paint);
		canvas.save();
		// Keeps only the bottom part of the view: with a height of 100 and a level of 0.7, the
		// fill covers y 30 to 100.
		canvas.clipRect(0, (int) (getHeight() * (1.0f - this.level)), getWidth(), getHeight());
		// Without a fill bitmap, a plain green circle is drawn inside the same clip.
		if (this.batteryFill == null) {
			paint.setColor(0xff0fc615);
			canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, paint);
		} else {
			Rect src = new Rect(0, 0, batteryFill.getWidth(), batteryFill.getHeight());
			Rect dst = new Rect(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(batteryFill, src, dst, null);
		}
		canvas.restore();
		Rect src = new Rect(0, 0, batteryFrame.getWidth(), batteryFrame.getHeight());
		Rect dst = new Rect(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(batteryFrame, src, dst, paint);
	}
}
