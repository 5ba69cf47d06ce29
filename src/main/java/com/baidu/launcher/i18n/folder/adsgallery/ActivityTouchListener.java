/*
 * Forwards each touch event on the view it is attached to into the activity's pager and returns
 * whether the pager handled it.
 */
package com.baidu.launcher.i18n.folder.adsgallery;

import android.view.MotionEvent;
import android.view.View;

/**
 * AdsGalleryActivity touch事件监听
 *
 */
final class ActivityTouchListener implements View.OnTouchListener {
	private AdsGalleryActivity activity;

	ActivityTouchListener(AdsGalleryActivity outter) {
		this.activity = outter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return activity.pager.dispatchTouchEvent(event);
	}
}
