/*
 * List screen of apps for one ad tag, taken from the intent extra "ad_tag" or else "DEFAULT".
 * onCreate builds the list from AppDataStore, moves one recently used app to the top and binds the
 * adapter. Each onResume then posts a ListUpdateTask and clears the store's dirty flag for the
 * tag. Load results and data updates for other tags are ignored. A load result of 403 reloads the
 * list from the store, and any other code shows a network error. Subclasses change behavior
 * through the create methods, addHeaders and onHeaderClick.
 */
package com.daldato.common.toolbox.activity;

import com.duapps.dulauncher.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import unnamed.AdSession;
import unnamed.AppDataStore;
import unnamed.AppInfo2;
import unnamed.AppListAdapter;
import unnamed.AppListUtil;
import unnamed.AppPrefs;
import unnamed.AdTracker;
import unnamed.DebugLog;
import unnamed.DefaultItemClickHandler;
import unnamed.IconStyle;
import unnamed.ItemClickHandler;
import unnamed.TaskScheduler;

public class ToolboxListActivity extends ToolboxBaseListActivity {

    protected ItemClickHandler itemClickHandler;
    /**
     * Holds the prepared list that is passed to ListUpdateTask. onLoadResult replaces it with a
     * newly prepared list.
     */
    protected List appList;
    public ArrayAdapter adapter;
    private String adTag = "DEFAULT";
    /**
     * Starts true and follows onResume and onPause, so onLoadResult knows whether it may post an
     * update now.
     */
    protected boolean paused = true;
    /**
     * False until the first onResume and passed as the update flag of ListUpdateTask. As a result,
     * the first post after creation is sent with update false, and so is the first post after a
     * load that finished while the screen was paused.
     */
    private boolean dataLoaded = false;
    protected IconStyle iconStyle;

    /**
     * Create item click handler. {@link DefaultItemClickHandler} will be
     * created by default, sub-class can override this method to self-defined
     * behavior.
     * 
     * @return ListItemClickHandler result handler
     */
    protected ItemClickHandler createItemHandler() {
        return new DefaultItemClickHandler(this.context);
    }

    protected ArrayAdapter createAdapter(List appList) {
        return new AppListAdapter(this.context, this.appList);
    }

    protected IconStyle createIconStyle() {
        IconStyle style = new IconStyle();
        style.iconRes = R.drawable.toolbox_default_app_icon;
        style.height = style.width = getResources().getDimensionPixelSize(
                R.dimen.toolbox_apps_listview_item_icon_size);
        return style;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.itemClickHandler = createItemHandler();
        String tag = getIntent().getStringExtra("ad_tag");
        if (tag != null) {
            this.adTag = tag;
        }

        iconStyle = createIconStyle();

        // Headers are added before setListAdapter because older Android ListViews reject
        // addHeaderView once an adapter is set.
        addHeaders();

        List<AppInfo2> appList = AppDataStore.getInstance(context)
                .getAppList(adTag);
        this.appList = AppListUtil.prepareList(context, appList);

        if (DebugLog.isEnabled()) {
            DebugLog.log("ToolboxListActivity", "Data size = "
                    + this.appList.size());
        }
        // Sorting runs before the adapter is created, so the selected app is already first when
        // the list is shown.
        sortAppsByUsage(this.appList);
        adapter = createAdapter(this.appList);
        setListAdapter(adapter);

        AdTracker.getInstance(context).trackShow(adTag);
    }

    protected void addHeaders() {
    }

    @Override
    protected void onRetry() {
        // Show and start loading
        loadApps();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        AdSession.start(context, adTag);

        // Runs on every resume, so returning to the screen posts the current list again.
        postListUpdate(appList, dataLoaded);
        AppDataStore.getInstance(context).setDirty(adTag, false);
        dataLoaded = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /*
     * List item click listener
     * 
     * @see
     * com.daldato.common.toolbox.activity.ToolboxBaseListActivity#onListItemClick
     * (android.widget.ListView, android.view.View, int, long)
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Positions count header views first. With one header, position 3 maps to adapter item 2.
        int headerCount = getListView().getHeaderViewsCount();
        if (position < headerCount) {
            onHeaderClick(l, v, position, id);
        } else {
            AppInfo2 appInfo = (AppInfo2) adapter.getItem(position
                    - headerCount);
            itemClickHandler.handleClick(appInfo);
        }
    }

    /**
     * Called when a header view in the list is clicked. Sub-class can override
     * this method to self-defined behavior.
     * @param l the ListView where the click happened
     * @param v the view that was clicked within the ListView
     * @param position the position of the view in the list
     * @param id the row id of the item that was clicked
     */
    protected void onHeaderClick(ListView l, View v, int position, long id) {
    }

    private void postListUpdate(List list, boolean update) {
        // Returns after submitting. The task holds this activity, the list and the update flag.
        TaskScheduler.getInstance().submit(new ListUpdateTask(this, list, update));
    }

    /**
     * Try to load apps if the network is available.
     */
    private void loadApps() {
        // Reached through onRetry. Offline it only shows the no-network message and records no
        // request.
        if (AppListUtil.isNetworkAvailable(context)) {
            showLoading(R.string.toolbox_loading_apps_info_des);
            AdTracker.getInstance(context).trackRequest(adTag);
            AdSession.start(context, adTag);
        } else {
            // no network
            showMessage(R.string.toolbox_no_apps_des_no_network_a);
        }
    }

    @Override
    protected void onPackageChanged(String packageName, int status) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("ToolboxListActivity", "package changed: " + packageName);
        }
        // The scan stops at the first null item or the first matching package, so at most one
        // entry changes. A status of 1 marks the app installed, and any other value marks it not
        // installed.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            AppInfo2 appInfo = (AppInfo2) adapter.getItem(i);
            if (appInfo == null) {
                break;
            }
            if (packageName.equals(appInfo.packageName)) {
                appInfo.installed = status == 1;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Refreshes the list when a load for this activity's ad tag finishes.
     * 
     * @param adTag ad tag the load was made for
     * @param errorCode
     */
    @Override
    protected void onLoadResult(String adTag, int errorCode) {

        // Results for other tags are dropped without dismissing the loading view.
        if (!this.adTag.equals(adTag)) {
            return;
        }
        dismissLoading();
        if (errorCode == 403) {
            List<AppInfo2> appList = AppDataStore.getInstance(context).getAppList(this.adTag);
            this.appList = AppListUtil.prepareList(context, appList);
            if (DebugLog.isEnabled()) {
                DebugLog.log("ToolboxListActivity",
                        "Data size = " + (this.appList == null ? 0 : this.appList.size()));
            }
            // With auto-notify off, clear and add do not redraw one by one. The single
            // notifyDataSetChanged after the loop publishes the whole list.
            adapter.setNotifyOnChange(false);
            adapter.clear();
            for (AppInfo2 appInfo : appList) {
                adapter.add(appInfo);
            }
            adapter.notifyDataSetChanged();
            if (!paused) {
                // An empty prepared list shows the empty-toolbox message instead of posting an
                // update.
                if (this.appList.size() == 0) {
                    showMessage(R.string.toolbox_no_apps_des_toolbox_empty_a);
                } else {
                    postListUpdate(this.appList, true);
                }
            } else {
                // the next onResume posts the update
                dataLoaded = false;
            }

        } else {
            showMessage(R.string.toolbox_no_apps_des_network_error_b);

        }
    }

    @Override
    protected void onDataUpdated(String adTag) {
        if (this.adTag.equals(adTag)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With no network it only clears every selected flag. Otherwise it picks the most recently
     * used app whose lastUsed is below the time stored for this tag, or else the most recently
     * used app overall. It moves that app to index 0, marks it selected and stores its lastUsed
     * for the next sort.
     */
    private void sortAppsByUsage(List appList) {
        if (!AppListUtil.isNetworkAvailable(this)) {
            for (int i = 0, len = appList.size(); i < len; i++) {
                AppInfo2 appInfo = (AppInfo2) appList.get(i);
                appInfo.selected = false;
            }
        } else {
            // This is the time saved by the previous selection. Apps used before it are preferred.
            long dayAgo = AppPrefs.getLong(this, adTag);
            AppInfo2 selectedApp = null;
            long maxTimeStamp = 0;
            long maxDayAgoTimeStamp = 0;
            int maxIndex = -1, maxDayAgoIndex = -1;
            for (int i = 0, len = appList.size(); i < len; i++) {
                AppInfo2 appInfo = (AppInfo2) appList.get(i);
                appInfo.selected = false;
                // Apps with lastUsed of 0 or less can never be selected.
                if (appInfo.lastUsed <= 0) {
                    continue;
                }
                if (appInfo.lastUsed > maxTimeStamp) {
                    maxTimeStamp = appInfo.lastUsed;
                    maxIndex = i;
                }
                // Strict comparisons keep the earliest index when two apps share a timestamp.
                if (appInfo.lastUsed < dayAgo && appInfo.lastUsed > maxDayAgoTimeStamp) {
                    maxDayAgoTimeStamp = appInfo.lastUsed;
                    maxDayAgoIndex = i;
                }
            }
            // most recent app used before the stored time stamp
            if (maxDayAgoIndex > 0) {
                // Example: with a stored value of 100 and lastUsed values [50, 120, 80], the
                // newest below 100 is 80 at index 2. It moves to the front, giving [80, 50, 120],
                // and 80 is stored, so the next sort picks 50.
                selectedApp = (AppInfo2) appList.remove(maxDayAgoIndex);
                appList.add(0, selectedApp);
            } else if (maxDayAgoIndex == 0) {
                // The app is already first, so it is selected without moving.
                selectedApp = (AppInfo2) appList.get(maxDayAgoIndex);
            }
            // otherwise the most recently used app
            else if (maxIndex > 0) {
                selectedApp = (AppInfo2) appList.remove(maxIndex);
                appList.add(0, selectedApp);
            } else if (maxIndex == 0) {
                selectedApp = (AppInfo2) appList.get(maxIndex);
            }
            if (selectedApp != null) {
                selectedApp.selected = true;
                // Storing this time makes the next sort prefer an app used before it, or the
                // newest app when none is older.
                AppPrefs.putLong(this, adTag, selectedApp.lastUsed);
            }
        }
    }

}
