/*
 * Click listener that deliberately does nothing.
 */
package com.evsavel.duprivacylock.guide;

import android.view.View;

/**
 * 通过定义单独的类,阻止点击事件,防止穿透到弹窗上层隐藏弹窗
 * 
 */
final class GuideClickListener implements View.OnClickListener {
	 GuideClickListener(GuidePopup guidePopup) {
	}

	@Override
	public final void onClick(View v) {
		// 啥都不做,只是阻止点击事件穿透
	}
}
