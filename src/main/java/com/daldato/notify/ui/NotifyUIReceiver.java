/*
 * Handles the two notification broadcasts. A tap records the open and clears the notification,
 * then looks up the stored item and hands its action to NotifyCenter, adding a DownloadTask for
 * the "download" type. A delete only clears the notification.
 */
package com.daldato.notify.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldato.library.notify.NotifyReceiver;

import unnamed.NotifyManager;
import unnamed.NotifyTracker;
import unnamed.DownloadTask;
import unnamed.NotifyCenter;
import unnamed.NotifyItem;
import unnamed.NotifyAction;

public class NotifyUIReceiver extends NotifyReceiver {

	@Override
	protected void onReceiveIntent(Context context, Intent intent) {
		if ("com.daldato.library.notify.DO_FIRST_WORK".equals(intent.getAction())) {
			//点击通知
			String notifyId = intent.getStringExtra("extra_notify_id");
			//统计点击
			NotifyTracker.trackOpen(notifyId);
			//取消通知消息
			NotifyManager.cancelNotify(notifyId);
			if (!TextUtils.isEmpty(notifyId)) {
				//查找对应的消息
				NotifyItem item = NotifyCenter.findNotifyItem(notifyId);
				if (item != null) {
					NotifyAction action = item.action;
					// The value is resolved first because the type is derived from it; both are
					// passed on unchanged to handleAction.
					String actionValue = action.getValue(null);
					String actionType = action.getType(actionValue);
					if (!TextUtils.isEmpty(actionType)) {
						if ("download".equals(actionType)) {
							//如果动作类型是下载，则生产一个下载的任务
							DownloadTask task = new DownloadTask(context, action.getUrl());
							NotifyCenter.handleAction(notifyId, actionType,
									actionValue, task);
						} else {
							//其他类型，直接处理
							NotifyCenter.handleAction(notifyId, actionType,
									actionValue, null);
						}
					}

				}
			}

		} else if ("com.daldato.library.notify.ACTION_DELETE_NOTIFICATION".equals(intent.getAction())) {
			//消息删除关闭
			String notifyId = intent.getStringExtra("extra_notify_id");
			// A delete is not tracked as an open, and nothing happens when the id extra is missing
			// or empty.
			if (!TextUtils.isEmpty(notifyId)) {
				//取消消息
				NotifyManager.cancelNotify(notifyId);
			}

		}
	}

}
