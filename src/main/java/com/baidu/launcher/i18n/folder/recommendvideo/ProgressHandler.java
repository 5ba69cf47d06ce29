/*
 * Handler that auto-advances a RecommendVideoController. On message 0 it shows the next page at
 * the auto-scroll speed factor, restores the default factor, then schedules the next tick after
 * the interval plus the scroll's duration.
 */
package com.baidu.launcher.i18n.folder.recommendvideo;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ProgressHandler extends Handler {
	/**
	 * A weak reference keeps a pending message from holding the controller alive; once the
	 * controller is collected, messages are ignored.
	 */
	private final WeakReference<RecommendVideoController> ownerRef;

	public ProgressHandler(RecommendVideoController owner) {
		this.ownerRef = new WeakReference<RecommendVideoController>(owner);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: {
			RecommendVideoController owner = ownerRef.get();
			if (owner != null) {
				owner.scroller.setSpeedFactor(owner.autoScrollFactor);
				owner.showNextPage();
				owner.scroller.setSpeedFactor(owner.defaultScrollFactor);
				owner.scheduleAutoScroll(owner.autoScrollInterval + owner.scroller.getDuration());
			}
			break;
		}
		}
	}
}
