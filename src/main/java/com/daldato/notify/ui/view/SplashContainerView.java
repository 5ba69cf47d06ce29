/*
 * Full-screen splash view for one NotifyItem. showNotify binds the item's share row, button and
 * background image, then schedules messages on a SplashHandler: message 1 refreshes the countdown
 * when one is wanted, and message 2 fires after the item's display duration. notifyDismiss clears
 * every pending message and passes a type code to the DismissCallback, with 3 used when no item is
 * given. The intent should be set before the item, because bindViews reads its "tooltype" extra.
 * Static accessors expose private state to code outside the view.
 */
package com.daldato.notify.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.NotifyIds;
import unnamed.SplashHandler;
import unnamed.DismissCallback;
import unnamed.ProgressAnimation;
import unnamed.SplashClickListener;
import unnamed.NotifyCenter;
import unnamed.NotifyItem;

public class SplashContainerView extends RelativeLayout {

	private ProgressBar progressBar;

	private Button okButton;

	private TextView timerText;

	private TextView skipText;

	private View buttonLayer;

	/**
	 * Stays -1 until an item is shown, then holds whole seconds of the display duration.
	 */
	private int countDown = -1;

	/**
	 * Advanced only through incrementShownCount, and reset to 0 in onDetachedFromWindow.
	 */
	private int shownCount = 0;

	private Handler handler = new SplashHandler(this);

	private NotifyItem notifyItem;

	private DismissCallback dismissCallback;

    private Intent notifyIntent;
	
	private ShareButtonLayout shareLayout;

	public SplashContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SplashContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SplashContainerView(Context context) {
		super(context);
	}

	// 设置不带倒计时效果的通知
	public void setNotifyItem(NotifyItem item) {
		showNotify(item, false);
	}

	// 设置包含倒计时效果的通知
	public void setNotifyItemWithCountDown(NotifyItem item) {
		showNotify(item, true);
	}

	private void showNotify(NotifyItem item, boolean withCountDown) {
		// Clearing pending messages first stops timers from a previously shown item from firing
		// against the new one.
		handler.removeCallbacksAndMessages(null);
		notifyItem = item;
		if (notifyItem != null) {
			bindViews();
			// Integer division drops the remainder. A duration of 5500 ms gives countDown 5, while
			// anything under 1000 ms gives 0, which hides the timer and progress bar; message 2
			// still fires after the full duration.
			countDown = notifyItem.display.duration / 1000;
			if (countDown > 0 && withCountDown) {
				timerText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				// The progress bar uses a 0 to 100 scale, and a ProgressAnimation runs it linearly
				// over the same duration as the display.
				progressBar.setMax(100);
				// 1: 刷新倒计时
				handler.sendEmptyMessage(1);
				ProgressAnimation progressAnimation = new ProgressAnimation(
						progressBar);
				progressAnimation.setDuration(notifyItem.display.duration);
				progressAnimation.setInterpolator(new LinearInterpolator());
				progressBar.startAnimation(progressAnimation);
			} else {
				timerText.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}
			// 2: 显示时间结束
			handler.sendEmptyMessageDelayed(2,
					notifyItem.display.duration);
		} else {
			notifyDismiss(3);
		}
	}

	@Override
	protected void onFinishInflate() {
		shareLayout = (ShareButtonLayout) findViewById(NotifyIds.notify_share_btn_layout);
		
		SplashClickListener listener = new SplashClickListener(this);
		buttonLayer = findViewById(NotifyIds.button_layer);
		okButton = (Button) findViewById(NotifyIds.btn_splash_ok);
		okButton.setOnClickListener(listener);
		timerText = (TextView) findViewById(NotifyIds.btn_splash_timer);
		timerText.setOnClickListener(listener);
		skipText = (TextView) findViewById(NotifyIds.btn_splash_skip);
		skipText.setOnClickListener(listener);
		progressBar = (ProgressBar) findViewById(NotifyIds.splash_progress);
	}

	public void setDismissCallback(DismissCallback callback) {
		dismissCallback = callback;
	}

	public void notifyDismiss(int type) {
		// Because all messages are removed first, neither the countdown refresh nor the
		// end-of-display message can fire after a dismiss.
		handler.removeCallbacksAndMessages(null);
		if (dismissCallback != null) {
			dismissCallback.onDismiss(type);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the countdown refresh messages are dropped on detach; other queued messages stay.
		handler.removeMessages(1);
		shownCount = 0;
	}

	private void loadBackground() {
		String imagePath = NotifyCenter.getImagePath(notifyItem.image.getUrl(),
				notifyItem.id);
		// The image is read at full size from NotifyCenter's path for the item's URL and id, and
		// set as the view's background.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		setBackgroundDrawable(drawable);
	}

	private void bindViews() {
		shareLayout.bindNotify(notifyItem);
		// The button row is hidden when the item has no button, when the tooltype is "non_act", or
		// when the button text is empty.
		if (notifyItem.display.button == null || isNonActType()) {
			buttonLayer.setVisibility(View.GONE);
		} else {
			String text = notifyItem.display.button.text;
			int color = notifyItem.display.button.color;
			if (!TextUtils.isEmpty(text)) {
				buttonLayer.setVisibility(View.VISIBLE);
				// Promo tooltypes ("gp", "non_gp", "non_act") show the text in upper case, so
				// "install" becomes "INSTALL"; "non_act" never reaches this point because its row
				// is hidden above.
				if(isPromoType()){
	                okButton.setText(text.toUpperCase());
				}else {
					okButton.setText(text);
				}
				okButton.setTextColor(color);
			} else {
				buttonLayer.setVisibility(View.GONE);
			}
		}
		loadBackground();
	}

    private boolean isPromoType(){
    	boolean ret = false;
        // Without an intent, neither tooltype check matches.
        if(notifyIntent != null){
            final String tt = notifyIntent.getStringExtra("tooltype");
            if("gp".equals(tt) || "non_gp".equals(tt)
            		 || "non_act".equals(tt)){
            	ret = true;
            }
        }
        return ret;
    }
    
    private boolean isNonActType(){
    	if(notifyIntent == null){
    		return false;
    	}
    	
    	final String tt = notifyIntent.getStringExtra("tooltype");
    	return "non_act".equals(tt);
    }
    
	public void setNotifyIntent(Intent intent) {
		notifyIntent = intent;
	}

	public void setShareBtnmShareButtonLayout(boolean show){
		// INVISIBLE keeps the share row's space in the layout, unlike GONE.
		if(show){
			shareLayout.setVisibility(View.VISIBLE);
		}else{
			shareLayout.setVisibility(View.INVISIBLE);
		}
	}

	public static int getCountDown(SplashContainerView v) {
		return v.countDown;
	}

	public static Handler getHandler(SplashContainerView v) {
		return v.handler;
	}

	public static TextView getTimerText(SplashContainerView v) {
		return v.timerText;
	}

	public static NotifyItem getNotifyItem(SplashContainerView v) {
		return v.notifyItem;
	}

	public static int getShownCount(SplashContainerView v) {
		return v.shownCount;
	}

	public static int incrementShownCount(SplashContainerView v) {
		// Post-increment returns the count before adding one, so the first call gives 0.
		return v.shownCount++;
	}

}
