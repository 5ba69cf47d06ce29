/*
 * Handler that runs one spring-back step for the pull-to-load view on each message. It shrinks
 * pullOffset, or else raises the negative dragOffset, toward zero and clamps at zero. It resets
 * the refresh state unless that state is 4, and cancels pullTimer once both offsets reach zero.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.os.Handler;
import android.os.Message;

final class PullAnimationHandler extends Handler {
	private BdRecommendAppPullToLoadView view;

	PullAnimationHandler(BdRecommendAppPullToLoadView parent) {
		this.view = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Step size grows as the pulled distance approaches the view height
		this.view.scrollSlop = (float) (5 * Math.tan(Math.PI/2 /view.getMeasuredHeight() *(view.pullOffset + Math.abs(view.dragOffset)))+8);
		// In refresh state 4 with no refresh pending, once the drag shrinks to maxPullDistance it
		// is held there and the timer stops.
		if (!view.refreshPending
				&& view.refreshState == 4
				&& (-view.dragOffset) <= view.maxPullDistance) {
			view.dragOffset = -view.maxPullDistance;
			view.pullTimer.cancel();
		}

		if (view.pullOffset > 0) {
			view.pullOffset -= view.scrollSlop;
		} else if (view.dragOffset < 0) {
			view.dragOffset += view.scrollSlop;
		}

		if (view.pullOffset < 0 ) {
			view.pullOffset = 0.0f;

			if (view.refreshState != 4) {
				view.setRefreshState(0);
			}

			view.pullTimer.cancel();
			view.requestLayout();
		}

		if (view.dragOffset > 0 ) {
			view.dragOffset = 0.0f;

			if (view.refreshState != 4) {
				view.setRefreshState(0);
			}

			view.pullTimer.cancel();
			view.requestLayout();
		}
		
		view.requestLayout();
		
		if ((view.pullOffset + Math.abs(view.dragOffset)) == 0.0F) {
			view.pullTimer.cancel();
		}
	}
}
