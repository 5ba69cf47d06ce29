/*
 * Shows one app-store list page as a pull-to-refresh ListView: the games page when type is 1,
 * otherwise the other-apps page. Loading starts in onCreate through loadData, before any view
 * exists. Every reply comes back as a message to AppStoreFragmentHandler, which writes firstPage,
 * pageIndex, loadedItems and featuredItems on this fragment and then calls refreshList to rebuild
 * displayItems. AppStoreFragmentRefreshListener drives paging by setting firstPage and calling
 * loadData again. View fields are null-checked because replies can arrive before onCreateView, and
 * onDestroy drops pending messages.
 */
package com.baidu.launcher.i18n.appstore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.catalog.data.model.AppItem;
import com.baidu.launcher.i18n.folder.recommendapp.OfferSource;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppItem;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.cache.RecommendAppCache;
import com.baidu.view.pulltorefresh.Mode;
import com.baidu.view.pulltorefresh.PullToRefreshScrollView;
import com.duapps.dulauncher.AppCategory;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用中心列表页的Fragment
 *
 */
public final class AppStoreFragment extends Fragment {
    // 页类型
    int type = 1;
    
    /**
     * Set in onCreate from type: the Games ordinal when type is 1, otherwise the Other ordinal. It
     * is sent as the category field of every report.
     */
    int category = AppCategory.Games.ordinal();
	
	/**
	 * Assigned the host activity in onAttach and used for resource lookups and the handler's
	 * toasts; it is null before attach.
	 */
	Context context;
	
	// 下拉刷新视图
	PullToRefreshScrollView refreshView;
	
	// Listview
	private ListView listView;
	
	// 首次加载数据标志
	boolean firstPage = true;
	
	// 页码
	int pageIndex = 0;

	/**
	 * Created once in initListView over displayItems. While it is null, refreshList skips the list
	 * update.
	 */
	private AppStoreAdapter adapter;

	/**
	 * Inflated once and kept, so onCreateView returns the same tree, with its list and views, each
	 * time the page's view is rebuilt.
	 */
	private View rootView;
    
    /**
     * The merged list the adapter shows, cleared and refilled in place by refreshList. The
     * shuffled featured and leading priority items come first, then the loaded pages, with
     * duplicates removed.
     */
    List<AppItem> displayItems = new ArrayList<AppItem>();
    
    /**
     * Recommended apps set by handler message 48; the list is replaced as a whole, not appended
     * to.
     */
    List<AppItem> featuredItems = new ArrayList<AppItem>();
    
    /**
     * Loaded pages in arrival order. A first-page reply clears it and every later page is
     * appended.
     */
    List<AppItem> loadedItems = new ArrayList<AppItem>();
    
    /**
     * Loading view shown while nothing is displayed; onAppClick also reuses it as an overlay
     * during a Play-store click.
     */
    View emptyView;
    
    /**
     * These three listeners are created on each Play-store click in onAppClick and posted through
     * handler. They are kept so cancelTasks can cancel them and remove their pending posts.
     */
    private AppResultListener imageTask;
	private AppCancelListener detailTask;
	
    /**
     * Resolved from color_white in onAttach and painted onto emptyView when it serves as the click
     * overlay.
     */
    private int backgroundColor;
    
    private AppActionListener iconTask;

	/**
	 * Created lazily by the first loadData and then reused.
	 */
	private NativeAdLoader loader;
	
	/**
	 * Receives every load result and click-listener callback for this fragment, and writes this
	 * fragment's fields directly.
	 */
	Handler handler = new AppStoreFragmentHandler(this);

	/**
	 * 页码重置为0（参数不参与计算）
	 */
	static int resetPageIndex(AppStoreFragment fragment, int index) {
		// Pull-down refresh calls this so the next loadData asks for page 0.
		fragment.pageIndex = 0;
		return 0;
	}

	/**
	 * 隐藏加载视图，显示下拉刷新视图
	 */
	static void hideEmptyView(AppStoreFragment fragment) {
		// Does nothing until onCreateView has found both views, because load replies can arrive
		// before that.
		if (fragment.emptyView != null && fragment.refreshView != null) {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.refreshView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 上报展示数
	 */
	static void reportDisplayCount(AppStoreFragment fragment, List<AppItem> items) {
		// Buckets the size of the current displayItems: 0 sends "0", 1 to 4 send "1", 5 or more
		// send "2"; e.g. 3 shown items send "1". The handler calls this before merging the new
		// page, so the count is for the list as it was.
		int displaySize = fragment.displayItems.size();
		String content = "0";
		if (displaySize > 4) {
			content = "2";
		} else if (displaySize > 0) {
			content = "1";
		}
		PvAlarmScheduler.getInstance().sendEvent("270009",
				fragment.category + "", content);
	}

    /**
     * 报告曝光率
     * @param items 应用列表
     * @param load 是否为加载更多
     */
	public void reportItems(List<AppItem> items, boolean load) {
		// An empty list sends nothing.
		if (items.size() > 0) {
			int value = 0;
			if (load) {
				value = 1;
			}
			// Builds two parallel comma-separated lists, ids and a per-item flag that is "0" only
			// for an MM source with an OTHER offer source. For example, ids 5 (MM/OTHER) and 7
			// (GP) give "5,7" and "0,1".
			StringBuilder builder = new StringBuilder();
			StringBuilder isApk = new StringBuilder();
			for (AppItem item : items) {
				if (builder.length() > 0) {
					builder.append(",");
				}
				builder.append(item.getId());
				
				if (isApk.length() > 0) {
					isApk.append(",");
				}
				if (item.getSource() == AppSource.MM
						&& item.getOfferSource() == OfferSource.OTHER) {
					isApk.append("0");
				} else {
					isApk.append("1");
				}
			}
			// The last field is "1" for load-more pages and "0" otherwise.
			PvAlarmScheduler.getInstance().sendEvent(
					"270002", category + "", builder.toString(),
					isApk.toString(), value + "");
		}
	}
	
	/**
	 * 点击推荐应用后的回调
	 * 跳转到GP市场 MM市场或者下载APK
	 * @param appItem 应用
	 */
	public void onAppClick(final RecommendAppItem appItem) {
		// A null item is ignored. Each source takes its own route, then the 270003 click event and
		// a cached 270008 event keyed by package name are recorded for every source.
		if (appItem != null) {
			if (appItem.getSource() == OfferSource.GP) {
				appItem.getSummary();
				
				// Covers the page with emptyView on a white background while the Play-store action
				// runs; cancelTasks or handler message 210 hides it again.
				if (emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setBackgroundColor(backgroundColor);
				}
				
				// setParams is skipped while the fragment is detached, leaving the listener
				// without an activity.
				iconTask = new AppActionListener(handler);
				if (getActivity() != null) {
					iconTask.setParams(getActivity(), appItem);
				}
				
				// All three share handler and are stored in fields so that cancelTasks can reach
				// them.
				detailTask = new AppCancelListener(handler, appItem);
				imageTask = new AppResultListener(handler, appItem, true);
				RecommendAppManager.getInstance().recordAppAction(appItem, true,
						handler, iconTask, imageTask, detailTask);
				
				// GP点击行为上报
				if (!TextUtils.isEmpty(appItem.getClickUrl())) {
					RecommendAppManager.getInstance().reportClick(appItem.getClickUrl());
				}
			} else if (appItem.getSource() == OfferSource.MM) {
				// 打开下载链接
				String apkUrl = "http://download.appstore.example/public/uploads/" + appItem.getFileName();
				ClipboardUtil.openUrl(LauncherApplication.getAppContext(), apkUrl);
				PvAlarmScheduler.getInstance().sendEvent("270007",
						appItem.getSummary(),
						appItem.getPackageName(),
						appItem.getSource() == OfferSource.OTHER? "0" : "1",
								"0");
			} else {
				// 有GP市场，打开GP市场应用详情页
				if (RecommendAppManager.getInstance().isPlayStoreInstalled()) {
					ClipboardUtil.openPlayStore(LauncherApplication.getAppContext(),
							appItem.getPackageName());
				} else if (!TextUtils.isEmpty(appItem.getFileName())) {
					// 没有GP市场时直接下载APK
					String apkUrl = "http://download.appstore.example/public/uploads/" + appItem.getFileName();
					ClipboardUtil.openUrl(LauncherApplication.getAppContext(), apkUrl);
				} else {
					// 直接走包名打开第三方应用市场
					AppSettings.getInstance();
					ClipboardUtil.openMarketApp(AppSettings.getContext(),
							appItem.getPackageName());
				}
				PvAlarmScheduler.getInstance().sendEvent("270007",
						appItem.getSummary(),
						appItem.getPackageName(),
						"0",
						"0");
			}
			
			// 上报点击行为
			PvAlarmScheduler.getInstance().sendEvent("270003",
					appItem.getSummary(),
					appItem.getPackageName(),
					appItem.getSource() == OfferSource.OTHER ? "0" : "1",
					appItem.getTrackingId());
			
			RecommendAppCache.getInstance().putEvent(appItem.getPackageName(),
					"270008",
					appItem.getSummary(),
					appItem.getPackageName(),
					appItem.getSource() == OfferSource.OTHER? "0" : "1",
					appItem.getTrackingId(),
					"0");
		}
	}
	
	/**
	 * Re-sends impressions, not as load-more, for the list already on screen.
	 * TabPageChangeListener calls it when this page's tab is selected, and nothing is sent while
	 * the list is empty.
	 */
	public void reload() {
        if (null != displayItems && !displayItems.isEmpty()) {
            reportItems(displayItems, false);
        }
	}
	
	/**
	 * The type goes into the arguments bundle, which the framework keeps across re-creation, and
	 * onCreate reads it back from there.
	 */
	static AppStoreFragment newInstance(int type) {
		AppStoreFragment fragment = new AppStoreFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		Log.d("AppStoreFragment", "TestFragment-----onAttach"+"  :  "+this);
		super.onAttach(activity);
		
		// The activity is kept as context for the string lookups and toasts done later by
		// onCreateView and the handler.
		context = activity;
		Resources resources = context.getResources();
		backgroundColor = resources.getColor(R.color.color_white);
	}
	
	@Override
	public void onDetach() {
		Log.d("AppStoreFragment", "TestFragment-----onDetach"+"  :  "+this);
		super.onDetach();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("AppStoreFragment", "TestFragment-----onCreate"+"  :  "+this);
		
    	// Without arguments, type keeps its default of 1, the games page.
    	Bundle bundle = getArguments();
    	if (bundle != null) {
			type = bundle.getInt("type");
		}
    	
    	if (type == 1) {
    		// 游戏坊
			category = AppCategory.Games.ordinal();
		} else {
			category = AppCategory.Other.ordinal();
		}
    	
    	// Does nothing here because the views don't exist yet; the call in onCreateView shows the
    	// loading state.
    	updateEmptyView();
    	
    	// 数据加载
    	loadData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("AppStoreFragment", "TestFragment-----onCreateView"+"  :  "+this);
		// Later calls reuse the kept tree. A View can have only one parent, so it is detached from
		// its old container before it is returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.app_store_fragment_layout, container, false);
			listView = (ListView) rootView.findViewById(R.id.app_store_list);
			emptyView = rootView.findViewById(R.id.app_store_loading_view);
			
			refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.app_store_scroll_view);
			refreshView.setOnRefreshListener(new AppStoreFragmentRefreshListener(this));
			
			// BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
			// page; both are handled by AppStoreFragmentRefreshListener.
			refreshView.setMode(Mode.BOTH);
			
			refreshView.getLoadingLayout().setLoadingDrawable(
					getResources().getDrawable(R.drawable.pull_to_refresh_up));
			refreshView.getLoadingLayout().setTextTypeface(
					AppSettings.getInstance().getTypeface());
			// The refreshing, pull and release labels all use the same pull-up string.
			String label = context.getString(R.string.pull_to_refresh_up_label);
			refreshView.getLoadingLayout().setRefreshingLabel(label);
			refreshView.getLoadingLayout().setPullLabel(label);
			refreshView.getLoadingLayout().setReleaseLabel(label);
			// Shows the loading view if no data has arrived yet.
			updateEmptyView();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("AppStoreFragment", "TestFragment-----onActivityCreated"+this);
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so listView is already set.
		initListView();
	}

	private void initListView() {
		// 初始化list view
		if (adapter == null) {
			adapter = new AppStoreAdapter(getActivity(), displayItems);
			adapter.setClickTarget(this);
			listView.setAdapter(adapter);
			AppListLoader.setListViewHeight(listView);
		} else {
			refreshList();
		}
		Log.d("AppStoreFragment", "TestFragment-----initListViewData"+"  :  "+adapter);
	}
	
	/**
	 * 刷新列表数据
	 */
	void refreshList() {
		// First reconciles featuredItems against loadedItems, then rebuilds displayItems in place.
		// This is the only place displayItems is rebuilt.
		AppListLoader.removeItemsContainedIn(featuredItems, loadedItems);
		displayItems.clear();
		
		if (!featuredItems.isEmpty()) {
			List<AppItem> list = new ArrayList<AppItem>(featuredItems);
			if (!loadedItems.isEmpty()) {
				// 排在最前面的推广应用和精选应用一起打乱
				for (AppItem item : loadedItems) {
					if (item.isPriority()) {
						list.add(item);
						continue;
					}
					break;
				}
			}
			Collections.shuffle(list);
			// The shuffled head goes first. With featured [F1, F2] and the example above, the
			// first four slots hold F1, F2, P1 and P2 in random order.
			displayItems.addAll(0, list);
		}
		
		if (!loadedItems.isEmpty()) {
			// The full loaded list follows, so the priority items taken above appear a second
			// time.
			displayItems.addAll(loadedItems);
		}
		
		// Removes those repeats and any other duplicates between featured and loaded items.
		AppListLoader.removeDuplicatesByIterator(displayItems, false);
		
		if (adapter != null) {
			// 刷新列表
			adapter.notifyDataSetChanged();
			AppListLoader.setListViewHeight(listView);
		}
	}
	
	/**
	 * Recommend list更新下拉刷新视图状态
	 */
	private void updateEmptyView() {
		// Only switches to the loading state and never hides emptyView. It does nothing unless
		// both views exist and nothing is displayed.
		if (emptyView != null && refreshView != null
				&& displayItems != null && displayItems.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 加载数据
	 */
	final void loadData() {
		// Reply code 200 routes the result to that case in AppStoreFragmentHandler. pageIndex is
		// the page recorded so far; the handler advances it only when a later page arrives.
		AppListLoader.getInstance().loadAppListCachedFirst(handler, type,
				category, pageIndex, 200);
		if (loader == null) {
			loader = new NativeAdLoader(handler, 10);
		}
		
		// Ads are fetched only when the loader has none fresh.
		if (!loader.hasFreshAds()) {
			loader.loadAds(AppCategory.Games.ordinal());
		}
	}
	
	/**
	 * Check whether empty view is shown.
	 */
	public boolean isEmptyViewShown() {
		// True both while loading and while emptyView serves as the click overlay.
		return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * 停止加载数据
	 */
	public void stopRefresh() {
		if (refreshView != null) {
			// Ends the pull-to-refresh spinner; does nothing before the view exists.
			refreshView.onRefreshComplete();
		}
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		Log.d("AppStoreFragment", "TestFragment-----onViewStateRestored"+"  :  "+this);
		super.onViewStateRestored(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		Log.d("AppStoreFragment", "TestFragment-----onDestroy"+"  :  "+this);
		// Drops every pending message and posted listener, so the handler stops touching this
		// fragment's fields once it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		Log.d("AppStoreFragment", "TestFragment-----onDestroyView"+"  :  "+this);
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		Log.d("AppStoreFragment", "TestFragment-----onPause"+"  :  "+this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		Log.d("AppStoreFragment", "TestFragment-----onResume"+"  :  "+this);
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d("AppStoreFragment", "TestFragment-----onSaveInstanceState"+"  :  "+this);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStart() {
		Log.d("AppStoreFragment", "TestFragment-----onStart"+"  :  "+this);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		Log.d("AppStoreFragment", "TestFragment-----onStop"+"  :  "+this);
		super.onStop();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d("AppStoreFragment", "TestFragment-----onViewCreated"+"  :  "+this);
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 取消加载数据任务
	 */
	public void cancelTasks() {
		// Hides the overlay first, then cancels each listener and removes any pending post of it
		// from handler, so none of them runs later.
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		
		if (iconTask != null) {
			iconTask.cancel(true);
			handler.removeCallbacks(iconTask);
		}
		
		if (imageTask != null) {
			imageTask.cancel(true);
			imageTask.hide();
			handler.removeCallbacks(imageTask);
		}
		
		if (detailTask != null) {
			detailTask.cancel(true);
			handler.removeCallbacks(detailTask);
		}
	}
}
