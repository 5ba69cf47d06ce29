/*
 * Builds and shows a full-screen focusable popup with a title, message and animated image given as
 * resource ids. The OK button or the base class's key and touch rules dismiss it, and the shared
 * onDismiss resets its state.
 */
package com.evsavel.duprivacylock.guide;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

/**
 * 创建应用锁向导弹窗
 * 
 */
public class GuidePopup extends BasePopup implements View.OnClickListener {

	private View anchorView;
	private Context context;
	
	private int titleRes, messageRes;
	private int imageRes;

	/**
	 * The resource ids are only stored here. Nothing is inflated until show().
	 */
	public GuidePopup(Context context, View anchorView, int titleRes, int messageRes, int imageRes) {
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.imageRes= imageRes;
		this.context = context;
		this.anchorView = anchorView;
	}

	@Override
	public final void show() {
		// Each call inflates a new view and creates a new PopupWindow, replacing the base-class
		// fields.
		LayoutInflater factory = LayoutInflater.from(context);
		contentView = factory.inflate(R.layout.applock_guide, null);
		contentView.setOnTouchListener(this);
		contentView.setOnKeyListener(this);

		// The final true makes the popup focusable, so it receives key events and the base onKey
		// back and menu handling applies.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.guid_popup_anim);
		// Dismissal by any path runs BasePopup.onDismiss, which clears contentView and
		// popupWindow.
		popupWindow.setOnDismissListener(this);

		// 引导标题
		TextView title = (TextView) contentView.findViewById(R.id.guide_title);
		title.setText(titleRes);
		// 引导内容
		TextView content = (TextView) contentView.findViewById(R.id.guide_content);
		content.setText(messageRes);

		// 引导图片
		ImageView guideImage = (ImageView) contentView.findViewById(R.id.guide_image);
		guideImage.setImageResource(imageRes);
		guideImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// The image resource must be an AnimationDrawable, otherwise this cast throws before the
		// popup is shown.
		AnimationDrawable guideImageAnim = (AnimationDrawable) guideImage.getDrawable();
		guideImageAnim.start();

		// 确认按钮
		Button okButton = (Button) contentView.findViewById(R.id.deleteSelectOkBtn);
		okButton.setOnClickListener(this);
		// 点击了空白处,不做任何操作并不会隐藏弹窗
		contentView.setOnClickListener(new GuideClickListener(this));
		// Any failure while showing is caught and printed, and the popup then does not appear.
		try {
			popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the OK button uses this listener. Clicks elsewhere on the content go to
	 * GuideClickListener.
	 */
	@Override
	public void onClick(View v) {
		//隐藏弹窗
		dismissWindow();
	}

}
