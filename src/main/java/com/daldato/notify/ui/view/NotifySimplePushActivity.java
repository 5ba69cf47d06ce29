/*
 * Shows a notification as a dialog-style activity. The notify id from the launch intent is used to
 * clear the system notification and look up the NotifyItem; the views are then wired and the
 * item's cached image is drawn as the dialog background. The activity closes itself when the id,
 * the item or the image is missing. The optional OK button runs the item's action handler, the
 * close button just finishes, and tapping the image hides the share list.
 */
package com.daldato.notify.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import unnamed.NotifyTracker;
import unnamed.NotifyManager;
import unnamed.NotifyIds;
import unnamed.NotifyLayouts;
import unnamed.BitmapUtils;
import unnamed.NotifyConfig;
import unnamed.NotifyLog;
import unnamed.NotifyCenter;
import unnamed.NotifyActionHandler;
import unnamed.NotifyItem;

/**
 * 简单类型的对话框，提供一个背景图片，一个关闭按钮。如果需要，可以提供一
 * 个OK按钮，用来触发按钮指定的动作。点击背景图片，会隐藏分享列表
 * 
 */
public class NotifySimplePushActivity extends Activity implements OnClickListener {

	private Button closeButton = null;

	private RelativeLayout imageLayout = null;

	private Button okButton = null;

	private NotifyItem notifyItem;

	private ShareButtonLayout shareLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(NotifyLayouts.notify_push_simple);

		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

		String notifyId = getIntent().getStringExtra("extra_notify_id");
		if (notifyId == null) {
			finish();
			return;
		}

		NotifyManager.cancelNotify(notifyId);

		notifyItem = NotifyCenter.findNotifyItem(notifyId);
		if (notifyItem == null) {
			finish();
			return;
		}

		// Only items whose display type is "notfdialog" are counted as opened here.
		if ("notfdialog".equals(notifyItem.display.type)) {
			NotifyTracker.trackOpen(notifyId);
		}
		initViews();
	}

	private void initViews() {
		shareLayout = (ShareButtonLayout) findViewById(NotifyIds.notify_share_btn_layout);
		// The share layout starts hidden, and nothing in this activity shows it again.
		shareLayout.setVisibility(View.GONE);
		closeButton = (Button) findViewById(NotifyIds.btn_close);
		closeButton.setOnClickListener(this);
		imageLayout = (RelativeLayout) findViewById(NotifyIds.push_image);
		imageLayout.setOnClickListener(this);
		okButton = (Button) findViewById(NotifyIds.btn_ok);
		okButton.setOnClickListener(this);
		// The OK button starts hidden; showOkButton reveals it only when the item has a button
		// with non-null text.
		okButton.setVisibility(View.GONE);

		if (notifyItem.display.button != null) {
			// 显示确认按钮
			showOkButton();
		}

		loadImage();
	}

	private void loadImage() {
		String url = notifyItem.image.getUrl();

		if (!TextUtils.isEmpty(url)) {
			//获取以图片
			String imagePath = NotifyCenter.getImagePath(url, notifyItem.id);
			if (!TextUtils.isEmpty(imagePath)) {
				//缩放图片到屏幕的区域
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int screenWidth = wm.getDefaultDisplay().getWidth();
				int maxWidth = (int) (0.8 * screenWidth);
				Bitmap bitmap = BitmapUtils.decodeScaled(imagePath, maxWidth);
				if (bitmap != null) {
					//设置到背景
					BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
					ViewGroup.LayoutParams params = imageLayout
							.getLayoutParams();
					// The image is decoded for at most 80% of the screen width but laid out at
					// 90%, with the height keeping the bitmap's ratio. On a 1000 px screen, a
					// 400x600 bitmap gets width 900 and height 900*600/400 = 1350; multiplying
					// before dividing keeps integer precision.
					int actualWidth = (int) (0.9 * screenWidth);
					params.width = actualWidth;
					params.height = actualWidth * bitmap.getHeight()
							/ bitmap.getWidth();
					imageLayout.setLayoutParams(params);
					imageLayout.setBackgroundDrawable(drawable);
					//统计相关的显示情况
					NotifyTracker.trackEvent(notifyItem.id, "dialog");
					// The display is tracked only after a successful decode, and the return skips
					// the finish below.
					return;
				}
			}
		}

		if (NotifyConfig.debug) {
			NotifyLog.log("decode drawable failure,notifyId=" + notifyItem.id);
		}

		// Any failure (no URL, no cached path, failed decode) ends the activity instead of showing
		// an empty dialog.
		finish();
	}

	//显示确认的按钮
	private void showOkButton() {
		//获取文字和颜色
		String text = notifyItem.display.button.text;
		int color = notifyItem.display.button.color;
		if (NotifyConfig.debug) {
			NotifyLog.log("ok button text is " + text + ", ok text color is " + color);
		}
		if (okButton != null && text != null) {
			//设置相关属性
			okButton.setText(text);
			okButton.setTextColor(color);
			okButton.setVisibility(View.VISIBLE);
			okButton.setSelected(true);
		}


		if (NotifyConfig.debug) {
			NotifyLog.log("ok button width: " + 0 + ", ok button is null " + (okButton == null));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == NotifyIds.btn_close) {
			finish();
		} else if (v.getId() == NotifyIds.btn_ok) {
			//执行处理动作
			NotifyActionHandler handler = NotifyCenter.findActionHandler(notifyItem.handlerId);
			// With no registered handler, the OK tap only closes the dialog.
			if (handler != null) {
				handler.onAction(notifyItem.id, null);
			}
			finish();
		} else if (v == imageLayout) {
			//点击背景关闭分享
			shareLayout.hideShareList();
		}
	}

}
