package com.baidu.launcher.i18n.hideapps;

import android.view.View;

/**
 * 隐藏应用引导界面触摸监听器，防止事件穿透
 */
final class GuideClickListener implements View.OnClickListener {
	/**
	 * 属主
	 */
	GuideClickListener(HiddenGuideView owner) {
		// 无需干什么
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(View v) {
	    // do nothing
	}
}
