/*
 * Shows share buttons for a notification. After inflation the layout caches its child views, and
 * bindNotify must run after that. bindNotify shows the Weixin and Weibo buttons only when the item
 * lists that platform and the app is installed, then reports which ones are visible to
 * NotifyTracker.
 */
package com.daldato.notify.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.NotifyTracker;
import unnamed.SharePlatform;
import unnamed.NotifyIds;
import unnamed.ShareUtils;
import unnamed.NotifyItem;

public class ShareButtonLayout extends LinearLayout implements OnClickListener {

	private View shareButton, shareList, weixinButton,
			weiboButton;

	private NotifyItem notifyItem;

	private boolean weixinShown = false;

	private boolean weiboShown = false;

	public ShareButtonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShareButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareButtonLayout(Context context) {
		super(context);
	}

	public void bindNotify(NotifyItem item) {
		notifyItem = item;
		List shares = notifyItem.display.shareInfo.shares;
		// Both flags are reset so that rebinding to another item starts with nothing marked as
		// shown.
		weixinShown = weiboShown = false;
		if ((shares != null) && !shares.isEmpty()) {
			//分享按钮的处理
			if (weixinButton != null
					&& shares.contains(SharePlatform.WEIXIN)
					&& ShareUtils.isWeixinInstalled(getContext()
							.getApplicationContext())) {
				weixinButton.setVisibility(View.VISIBLE);
				weixinShown = true;
			} else {
				weixinButton.setVisibility(View.GONE);
			}
			if (weiboButton != null
					&& shares.contains(SharePlatform.WEIBO)
					&& ShareUtils.isWeiboInstalled(getContext()
							.getApplicationContext())) {
				weiboButton.setVisibility(View.VISIBLE);
				weiboShown = true;
			} else {
				weiboButton.setVisibility(View.GONE);
			}
		} else {
			// With no share platforms the whole list is hidden; when platforms exist, the list
			// keeps its current visibility.
			shareList.setVisibility(View.GONE);
		}
		// The array order is Weibo first, then Weixin.
		NotifyTracker.trackShareState(notifyItem.id, new boolean[] { weiboShown, weixinShown });
	}

	@Override
	public void onFinishInflate() {
		shareButton = findViewById(NotifyIds.btn_share);
		shareButton.setOnClickListener(this);

		shareList = findViewById(NotifyIds.share_list);

		weixinButton = findViewById(NotifyIds.btn_weixin_pyq);
		weixinButton.setOnClickListener(this);

		weiboButton = findViewById(NotifyIds.btn_sina_weibo);
		weiboButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	void hideShareList() {
		// Called when the simple dialog's image is tapped; only the list hides, not the share
		// button.
		shareList.setVisibility(View.GONE);
	}

}
