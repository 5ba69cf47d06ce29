/*
 * Applies loader replies to an AppStoreCategoryDetailActivity, choosing the action by msg.what.
 * Codes 16, 200 and 201 filter and shuffle the items, report impressions, append them to
 * remainingApps and rebuild the shown list with mergeAppLists. Code 48 replaces recommendedApps,
 * and 17 and 18 request a cache-only load for list type 3. The activity's firstLoad, offset and
 * remainingApps are the paging state these cases share.
 */
package com.baidu.launcher.i18n.appstore;

import android.os.Handler;
import android.os.Message;

import com.catalog.data.model.AppItem;
import com.baidu.util.ClipboardUtil;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类详情消息处理器
 *
 */
final class CategoryDetailHandler extends Handler {
	private AppStoreCategoryDetailActivity activity;

	CategoryDetailHandler(AppStoreCategoryDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		List<AppItem> data = (List<AppItem>) msg.obj;
		switch (msg.what) {
		case 16:
			// Any exception in this case is printed and dropped, so the handler keeps processing
			// later messages.
			try {
				AppStoreCategoryDetailActivity.showContent(activity);
				AppStoreCategoryDetailActivity.completeRefresh(activity);

				if (data != null && !data.isEmpty()) {
					AppListLoader.removeDuplicateAndInstalledStatic(data);
					AppListLoader.shuffleWithPriority(data);
					// The first non-empty reply clears remainingApps and leaves offset alone; each
					// later reply adds one, e.g. an offset of 0 becomes 1 on the second reply.
					if (activity.firstLoad) {
						activity.firstLoad = false;
						// If remainingApps is null here, it is neither cleared nor filled, though
						// offset still advances on later pages.
						if (activity.remainingApps != null) {
							activity.remainingApps.clear();
						}
						activity.reportAppImpressions(data, false);
					} else {
						++activity.offset;
						AppListLoader.removeItemsContainedIn(activity.remainingApps,
								data);
						AppStoreCategoryDetailActivity.reportLoadResult(activity);
						activity.reportAppImpressions(data, true);

					}
					if (activity.remainingApps != null) {
						activity.remainingApps.addAll(data);
					}
					android.support.v4.app.v.a(data);

					AppStoreCategoryDetailActivity.mergeAppLists(activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 17:
		case 18:
			// Asks for type 3 with the category id and current offset from cache only, tagging the
			// reply 201 for the cache-only case.
			AppListLoader.getInstance().loadAppListCacheOnly(activity.handler, 3,
					activity.categoryId, activity.offset, 201);
			break;

		case 48:
			List<AppItem> recommenders = android.support.v4.app.v
					.a((ArrayList<AppItem>) msg.obj);
			if (recommenders != null) {
				AppListLoader.removeDuplicatesById(recommenders);
				activity.reportAppImpressions(recommenders, false);
				android.support.v4.app.v.a(recommenders);
				// Clearing before addAll makes each reply replace the recommended list rather than
				// extend it.
				activity.recommendedApps.clear();
				activity.recommendedApps.addAll(recommenders);
				AppStoreCategoryDetailActivity.mergeAppLists(activity);
			}

			break;
		case 200:
			if (data != null && !data.isEmpty()) {
				AppStoreCategoryDetailActivity.showContent(activity);
				AppStoreCategoryDetailActivity.completeRefresh(activity);
				AppListLoader.removeDuplicateAndInstalledStatic(data);
				AppListLoader.shuffleWithPriority(data);
				if (activity.firstLoad) {
					activity.firstLoad = false;
					activity.remainingApps.clear();
					activity.reportAppImpressions(data, false);
				} else {
					++activity.offset;
					AppListLoader.removeItemsContainedIn(activity.remainingApps,
							data);
					AppStoreCategoryDetailActivity.reportLoadResult(activity);
					activity.reportAppImpressions(data, true);

				}
				activity.remainingApps.addAll(data);
				android.support.v4.app.v.a(data);
				AppStoreCategoryDetailActivity.mergeAppLists(activity);
			} else {
				AppStoreCategoryDetailActivity.showContent(activity);
				AppStoreCategoryDetailActivity.completeRefresh(activity);
				// On an empty reply the toast shows only when v.d returns false and apps exists
				// but is empty.
				if (!android.support.v4.app.v.d(activity.context)) {
					if (activity.apps != null && activity.apps.isEmpty()) {
						ClipboardUtil.showToast(activity.context,
								activity.getString(R.string.app_recommendation_content));
					}

				}
			}
			break;
		case 201:
			AppStoreCategoryDetailActivity.completeRefresh(activity);
			AppStoreCategoryDetailActivity.showContent(activity);
			if (data != null && !data.isEmpty()) {
				// Cache results pass only through removeDuplicatesById before being reconciled
				// with remainingApps; firstLoad and offset stay unchanged.
				AppListLoader.removeDuplicatesById(data);
				AppListLoader.removeItemsContainedIn(activity.remainingApps, data);
				AppListLoader.shuffleWithPriority(data);

				activity.reportAppImpressions(data, false);

				activity.remainingApps.addAll(data);
				android.support.v4.app.v.a(data);
				AppStoreCategoryDetailActivity.mergeAppLists(activity);
			}
			// Checked whether or not data was empty; here the toast needs v.d to return true and
			// an existing but empty apps list.
			if (android.support.v4.app.v.d(activity.context)) {
				if (activity.apps != null && activity.apps.isEmpty()) {
					ClipboardUtil.showToast(activity.context,
							activity.getString(R.string.app_recommendation_content));
				}

			}
			break;
		default:
			break;
		}
	}
}
