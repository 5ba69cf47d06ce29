/*
 * Guide popup with fixed title, message and animated image resources for the app-lock guide.
 */
package com.evsavel.duprivacylock.guide;

import android.content.Context;
import android.view.View;

import com.evsavel.duprivacylock.R;

/**
 * 默认的应用锁引导弹窗
 * 
 */
public final class DefaultGuidePopup extends GuidePopup {

	/**
	 * 构造函数
	 * @param context  activity上下文
	 * @param anchorView 弹窗所依附的视图
	 */
	public DefaultGuidePopup(Context context, View anchorView) {
		super(context, anchorView, R.string.applock_guide_add_applock_title,
				R.string.applock_guide_add_applock_content, R.drawable.guide_applock); 
	}

}
