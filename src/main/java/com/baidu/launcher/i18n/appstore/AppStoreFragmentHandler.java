/*
 * Applies loader replies to an AppStoreFragment, choosing the action by msg.what. Codes 16, 200
 * and 201 carry item lists that are filtered and shuffled, reported, appended to loadedItems and
 * redrawn through refreshList. Code 48 sets featuredItems, 17 and 18 start a cache-only load, and
 * 210 hides the empty view. The fragment's firstPage, pageIndex and loadedItems are the paging
 * state these cases share.
 */
package com.baidu.launcher.i18n.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.catalog.data.model.AppItem;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.ToastHelper;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心列表页Fragment的消息处理器
 *
 */
final class AppStoreFragmentHandler extends Handler {
	private AppStoreFragment fragment;
	
	AppStoreFragmentHandler(AppStoreFragment fragment) {
		this.fragment = fragment;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Cast once before the switch, so every case sees the same data; the list cases check it
		// for null and empty.
		List<AppItem> data = (List<AppItem>) msg.obj;
		switch (msg.what) {
		case 16:
			fragment.stopRefresh();
			
			AppStoreFragment.hideEmptyView(fragment);
			
			if (data != null && !data.isEmpty()) {
				AppListLoader.removeDuplicateAndInstalledStatic(data);
				AppListLoader.shuffleWithPriority(data);
				
				// The first non-empty reply replaces loadedItems and does not advance pageIndex;
				// each later reply adds one, so three replies raise pageIndex by two.
				if (fragment.firstPage) {
					fragment.firstPage = false;
					fragment.loadedItems.clear();
					
					// report display info
					fragment.reportItems(data, false);
				} else {
					++fragment.pageIndex;
					
					AppListLoader.removeItemsContainedIn(fragment.loadedItems, data);
					fragment.reportItems(data, true);
					
					// 上报展示数
					AppStoreFragment.reportDisplayCount(fragment, data);
				}
				fragment.loadedItems.addAll(data);
				fragment.refreshList();
			}
			break;
		case 17:
		case 18:
			// Reloads the same type, category and page from cache only, tagging the reply 201, the
			// code the cache-only case below handles.
			AppListLoader.getInstance().loadAppListCacheOnly(
					fragment.handler, fragment.type, fragment.category,
					fragment.pageIndex, 201);
			break;
		case 48:
			// A null result leaves featuredItems and the list untouched.
			List<AppItem> recommenders = android.support.v4.app.v.a((ArrayList<AppItem>) msg.obj);
			if (recommenders != null) {
				AppListLoader.removeDuplicatesById(recommenders);
				//增加曝光率计算
				fragment.reportItems(recommenders, false);
				
				android.support.v4.app.v.a(recommenders);
				fragment.featuredItems = recommenders;
				fragment.refreshList();
			}
			break;
		case 200:
			if (data != null && !data.isEmpty()) {
				fragment.stopRefresh();
				AppStoreFragment.hideEmptyView(fragment);
				AppListLoader.removeDuplicateAndInstalledStatic(data);
				AppListLoader.shuffleWithPriority(data);
				
				if (fragment.firstPage) {
					fragment.firstPage = false;
					fragment.loadedItems.clear();
					// report display info
					fragment.reportItems(data, false);
				} else {
					++fragment.pageIndex;
					
					fragment.reportItems(data, true);
					
					AppStoreFragment.reportDisplayCount(fragment, data);
					AppListLoader.removeItemsContainedIn(fragment.loadedItems, data);
				}
				fragment.loadedItems.addAll(data);
				android.support.v4.app.v.a(data);
				fragment.refreshList();
			} else {
				fragment.stopRefresh();
				AppStoreFragment.hideEmptyView(fragment);
				// On an empty reply the toast shows only when v.d returns false and displayItems
				// exists but is empty; a null displayItems shows nothing.
				if (!android.support.v4.app.v.d(fragment.context)) {
					if (fragment.displayItems != null && fragment.displayItems.isEmpty()) {
						ClipboardUtil.showToast(fragment.context,
								fragment.context.getString(R.string.app_recommendation_content));
					}
				}
			}
			break;
		case 201:
			AppStoreFragment.hideEmptyView(fragment);
			fragment.stopRefresh();
			if (data != null && !data.isEmpty()) {
				AppListLoader.removeDuplicateAndInstalledStatic(data);
				// Cache results are always appended: firstPage and pageIndex stay unchanged and
				// reporting uses false.
				AppListLoader.removeItemsContainedIn(fragment.loadedItems, data);
				AppListLoader.shuffleWithPriority(data);
				
				fragment.reportItems(data, false);
				fragment.loadedItems.addAll(data);
				android.support.v4.app.v.a(data);
				fragment.refreshList();
			}
			
			// Checked whether or not data was empty; here the toast needs v.d to return true.
			if (android.support.v4.app.v.d(fragment.context)) {
				if (fragment.displayItems != null && fragment.displayItems.isEmpty()) {
					ToastHelper.showShortToast(R.string.app_recommendation_content);
				}
			}
			break;
		case 210:
			if (fragment.emptyView != null) {
				fragment.emptyView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
