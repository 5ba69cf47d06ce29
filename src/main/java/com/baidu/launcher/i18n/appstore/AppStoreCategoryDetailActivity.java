/*
 * Lists the apps of one category and handles taps on them. onCreate reads the category from the
 * intent, binds the apps list to AppStoreAdapter and calls loadData, which asks AppListLoader for
 * the list and NativeAdLoader for ads, passing handler to both. The static helpers take the
 * activity as an argument: they reset paging, end the pull-to-refresh, swap the loading view for
 * the list and rebuild apps through mergeAppLists. The adapter holds the same apps object, so
 * edits to it show once notifyDataSetChanged is called.
 */
package com.baidu.launcher.i18n.appstore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.catalog.data.model.AppItem;
import com.baidu.launcher.i18n.folder.recommendapp.OfferSource;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppItem;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.cache.RecommendAppCache;
import com.baidu.view.pulltorefresh.Mode;
import com.baidu.view.pulltorefresh.PullToRefreshScrollView;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.DefaultLayoutHelper;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppStoreCategoryDetailActivity extends BaseActivity {

    Context context;

    int categoryId;

    private ImageView backView;

    private TextView titleView;

    ListView listView;

    PullToRefreshScrollView refreshView;

    View emptyView;

    /**
     * Start position of the next page requested from AppListLoader.
     */
    int offset = 0;

    boolean firstLoad = true;

    List<AppItem> apps = new ArrayList<AppItem>();

    AppStoreAdapter adapter;

    /**
     * Inputs of mergeAppLists: recommendedApps go first, and remainingApps follow in their given
     * order.
     */
    List<AppItem> recommendedApps = new ArrayList<AppItem>();

    List<AppItem> remainingApps = new ArrayList<AppItem>();

    private NativeAdLoader dataLoader;

    Handler handler = new CategoryDetailHandler(this);

    /**
     * Kept as fields so that a back press while the loading view is up can cancel the pending
     * click work in onKeyDown.
     */
    private AppActionListener gpListener;
    private AppCancelListener mmListener;
    private AppResultListener otherListener;

    private int highlightColor;

    /**
     * Puts paging back on the first page and returns the new offset, which is 0.
     */
    static int resetOffset(AppStoreCategoryDetailActivity activity, int value) {
        activity.offset = 0;
        return 0;
    }

    /**
     * Loads again without switching to the loading view, because loadData is always passed false
     * here.
     */
    static void reloadData(AppStoreCategoryDetailActivity activity, boolean showProgress) {
        activity.loadData(false);
    }

    static void completeRefresh(AppStoreCategoryDetailActivity activity) {
        if (activity.refreshView != null) {
            activity.refreshView.onRefreshComplete();
        }
    }

    // Hides the loading view and shows the list.
    static void showContent(AppStoreCategoryDetailActivity activity) {
        if (activity.emptyView != null && activity.refreshView != null) {
            activity.emptyView.setVisibility(View.GONE);
            activity.refreshView.setVisibility(View.VISIBLE);
        }
    }

    // Reports how many apps were loaded: "0" none, "1" up to four, "2" more.
    static void reportLoadResult(AppStoreCategoryDetailActivity activity) {
        if (activity.apps != null) {
            int size = activity.apps.size();
            String level = "0";
            if (size > 4) {
                level = "2";
            } else if (size > 0) {
                level = "1";
            }
            // The event carries the category id as text plus the level. For example, 5 apps give
            // "2" and 3 apps give "1".
            PvAlarmScheduler.getInstance().sendEvent("270009", "" + activity.categoryId, level);
        }
    }

    // Rebuilds the shown list: recommended apps and the leading featured apps shuffled first, then the remaining apps.
    static void mergeAppLists(AppStoreCategoryDetailActivity activity) {
        AppListLoader.removeItemsContainedIn(activity.recommendedApps, activity.remainingApps);
        if (activity.apps != null) {
            activity.apps.clear();
        }
        if (activity.recommendedApps != null && !activity.recommendedApps.isEmpty()) {
            List<AppItem> list = new ArrayList<AppItem>(activity.recommendedApps);
            if (activity.remainingApps != null && !activity.remainingApps.isEmpty()) {
                // Only the leading run of priority items is taken, because the loop stops at the
                // first null or non-priority item. With remaining [P1, P2, N, P3], only P1 and P2
                // join the shuffle.
                for (AppItem item : activity.remainingApps) {
                    if (item != null && item.isPriority()) {
                        list.add(item);
                        continue;
                    }
                    break;
                }
            }
            // Mixes the recommended apps with those priority items, so their order changes on
            // every merge.
            Collections.shuffle(list);
            if (activity.apps != null) {
                activity.apps.addAll(0, list);
            }
        }
        if (activity.apps != null && activity.remainingApps != null && !activity.remainingApps.isEmpty()) {
            // All remaining apps are appended, including the priority ones already copied above,
            // so those items appear twice until removeDuplicatesByIterator runs.
            activity.apps.addAll(activity.remainingApps);
        }
        AppListLoader.removeDuplicatesByIterator(activity.apps, false);
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
            AppListLoader.setListViewHeight(activity.listView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the contents
        setContentView(R.layout.app_store_category_detail_layout);

        // Set the global context.
        context = this;

        // Get each view from the xml layout file
        backView = (ImageView) findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.title_view);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        refreshView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_view);
        refreshView.setMode(Mode.BOTH);
        refreshView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.ic_refresh_progress));
        refreshView.getLoadingLayoutProxy().setTextTypeface(AppSettings.getInstance().getTypeface());

        String pullLabel = getString(R.string.app_store_load_head);
        refreshView.getLoadingLayoutProxy().setRefreshingLabel(pullLabel);
        refreshView.getLoadingLayoutProxy().setPullLabel(pullLabel);
        refreshView.getLoadingLayoutProxy().setReleaseLabel(pullLabel);

        // Get category id
        categoryId = getIntent().getIntExtra("category", -1);
        // Without the extra the id is -1, so the title keeps its layout text, and loading still
        // runs with -1.
        if (categoryId >= 0) {
            titleView.setText(DefaultLayoutHelper.getGroupTitle(categoryId));
        }

        // The adapter gets the apps object itself, so mergeAppLists and onDestroy change what it
        // shows by editing that list.
        adapter = new AppStoreAdapter(this, apps);
        adapter.setClickTarget(this);
        listView.setAdapter(adapter);
        AppListLoader.setListViewHeight(listView);
        highlightColor = getResources().getColor(R.color.duapps_system_color);

        apps.clear();
        loadData(true);

        backView.setOnClickListener(new CloseDetailClickListener(this));
        refreshView.setOnRefreshListener(new CategoryDetailRefreshListener(this));
    }

    private void loadData(boolean showProgress) {
        if (showProgress && emptyView != null && refreshView != null) {
            emptyView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
        // The handler is passed in instead of data being returned, so results arrive later. offset
        // selects which page is fetched.
        AppListLoader.getInstance().loadAppListCachedFirst(handler, 
                3, categoryId, offset, 200);

        // Load ad.
        if (dataLoader == null) {
            dataLoader = new NativeAdLoader(handler, 10);
        }
        if (!dataLoader.hasFreshAds()) {
            dataLoader.loadAds(categoryId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared list is emptied and the adapter notified first, so the adapter shows no stale
        // items. After this, apps is null, and the null checks in the static helpers guard against
        // that.
        if (apps != null) {
            apps.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            apps = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the loading view is up hides it, cancels the pending click work and consumes
        // the key, so the activity stays open. Otherwise back behaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK 
                && emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (gpListener != null) {
                gpListener.cancel(true);
                handler.removeCallbacks(gpListener);
            }
            if (otherListener != null) {
                otherListener.cancel(true);
                otherListener.hide();
                handler.removeCallbacks(otherListener);
            }
            if (gpListener != null) {
                gpListener.cancel(true);
                handler.removeCallbacks(gpListener);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public final void handleAppClick(RecommendAppItem recommendApp) {
        if (recommendApp == null) {
            return;
        }
        // Handle Google-Play.
        if (recommendApp.getSource() == OfferSource.GP) {
            recommendApp.getSummary();
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setBackgroundColor(highlightColor);
            }
            // Initializing listeners.
            gpListener = new AppActionListener(handler);
            gpListener.setParams(this, recommendApp);
            mmListener = new AppCancelListener(handler, recommendApp);
            otherListener = new AppResultListener(handler, recommendApp, true);
            RecommendAppManager.getInstance().recordAppAction(recommendApp, true, 
                    handler, gpListener, otherListener, mmListener);
            // The click URL is reported only when it is present.
            if (!TextUtils.isEmpty(recommendApp.getClickUrl())) {
                RecommendAppManager.getInstance().reportClick(recommendApp.getClickUrl());
            }
        }
        // MM handle.
        else if (recommendApp.getSource() == OfferSource.MM) {
            String appLink = "http://download.launcher.example/public/uploads/" + recommendApp.getFileName();
            ClipboardUtil.openUrl(LauncherApplication.getAppContext(), appLink);
            // MM report.
            PvAlarmScheduler.getInstance().sendEvent("270007", recommendApp.getSummary(), recommendApp.getPackageName(),
                    recommendApp.getSource() == OfferSource.OTHER ? "0" : "1", "0");
        }
        // Other handles.
        else {
            // Other offers open the Play Store app when it is installed. Without it, an offer with
            // a file name opens the download link, and one with no file name falls back to
            // openMarketApp.
            if (RecommendAppManager.getInstance().isPlayStoreInstalled()) {
                ClipboardUtil.openPlayStore(LauncherApplication.getAppContext(), recommendApp.getPackageName());
            } else {
                if (!TextUtils.isEmpty(recommendApp.getFileName())) {
                    String appLink = "http://download.launcher.example/public/uploads/" + recommendApp.getFileName();
                    ClipboardUtil.openUrl(LauncherApplication.getAppContext(), appLink);
                } else {
                    ClipboardUtil.openMarketApp(AppSettings.getInstance().getContext(), recommendApp.getPackageName());
                }
            }
            // Click report.
            PvAlarmScheduler.getInstance().sendEvent("270007", recommendApp.getSummary(), recommendApp.getPackageName(), "0", "0");
        }

        // Runs after the branch above for every source. It reports the click with "0" for OTHER
        // offers and "1" for all others.
        PvAlarmScheduler.getInstance().sendEvent("270003", recommendApp.getSummary(), recommendApp.getPackageName(),
                recommendApp.getSource() == OfferSource.OTHER ? "0" : "1", recommendApp.getTrackingId());

        // Stores a further event in RecommendAppCache, keyed by package name, instead of sending
        // it now.
        RecommendAppCache.getInstance().putEvent(recommendApp.getPackageName(), "270008",
                recommendApp.getSummary(), recommendApp.getPackageName(),
                recommendApp.getSource() == OfferSource.OTHER ? "0" : "1", recommendApp.getTrackingId(), "0");
    }

    /**
     * Sends one impression event for a batch of apps, carrying comma-joined ids, matching
     * comma-joined flags, and a type of "1" when the batch came from the cache or "0" otherwise.
     * For ids a, b, c where only b has source MM and offer source OTHER, the ids are "a,b,c" and
     * the flags are "1,0,1". A null or empty list sends nothing.
     */
    public final void reportAppImpressions(List<AppItem> appItems, boolean fromCache) {
    	if (appItems != null && appItems.size() > 0) {
    		int type = fromCache ? 1 : 0;
    		StringBuilder ids = new StringBuilder();
    		StringBuilder isAds = new StringBuilder();
    		for (AppItem item : appItems) {
    			if (ids.length() > 0) {
    				ids.append(",");
    			}
    			ids.append(item.getId());
    			
    			if (isAds.length() > 0) {
    				isAds.append(",");
    			}
    			boolean isMM = item.getSource() == AppSource.MM ? (item.getOfferSource() == OfferSource.OTHER ? true : false) : false;
    			if (isMM) {
    				isAds.append("0");
    			} else {
    				isAds.append("1");
    			}
    		}
    		
    		PvAlarmScheduler.getInstance().sendEvent("270002", categoryId + "", ids.toString(), 
    				isAds.toString(), type + "");
    	}
    }
}
