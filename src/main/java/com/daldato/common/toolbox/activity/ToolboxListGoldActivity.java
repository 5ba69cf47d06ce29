/*
 * Gold variant of the app list. When gold support exists and the user is logged in, it adds a gold
 * entrance header, reports shows and clicks, and opens the gold offer screen when the header is
 * tapped. Through the base hooks it turns on coins and the gold header and swaps in its own layout
 * and adapter. It starts a new LoadGoldAppsTask only when none is running, and it listens to
 * CoinManager events from creation until destruction.
 */
package com.daldato.common.toolbox.activity;

import com.duapps.dulauncher.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldato.common.coins.CoinManager;

import java.util.List;

import unnamed.AppExposureTracker;
import unnamed.AppListUtil;
import unnamed.AppPrefs;
import unnamed.DefaultItemClickHandler;
import unnamed.GoldAccount;
import unnamed.GoldAppListAdapter;
import unnamed.GoldReporter;
import unnamed.GoldSupport;
import unnamed.ItemClickHandler;

public class ToolboxListGoldActivity extends ToolboxListActivity {

    private CoinManager.EventCallback coinCallback = new CoinCallback(this);
    private boolean goldEnabled = false;
    LoadGoldAppsTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // pre-setting gold support
        this.goldEnabled = GoldSupport.isSupported() && GoldAccount.getInstance(this).isLoggedIn();

        if (this.goldEnabled) {
            String userId = CoinManager.getInstance(this).getUserId();
            // Gold support is set up with the coin user id before the base class builds any
            // header.
            GoldSupport.init(this.getApplicationContext(), userId);
        }

        // goldEnabled must be set before this call because super.onCreate runs addHeaders, which
        // reads it.
        super.onCreate(savedInstanceState);
        // Registered after the base setup, and onDestroy removes it.
        CoinManager.registerCallback(this, coinCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (goldEnabled) {
            GoldReporter.reportShow(context);
        }
        // Exposure is tracked on every resume, even without gold.
        AppExposureTracker.track(context);
    }

    @Override
    protected boolean showCoins() {
        return true;
    }

    @Override
    protected boolean showGoldHeader() {
        return true;
    }

    /**
     * Load more data.
     */
    @Override
    protected void loadMore() {
        // Skip if a load is already running.
        if (this.loadTask == null || !loadTask.isRunning()) {
            // A new task replaces an absent or finished one. The second argument is null.
            loadTask = new LoadGoldAppsTask(this, null);
            loadTask.execute();
        }
    }

    @Override
    public void cancelLoad() {
        // cancel(true) is sent only if a task was ever started.
        if (this.loadTask != null)
            this.loadTask.cancel(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.toolbox_list_gold_activity;
    }

    @Override
    protected void addHeaders() {
        // Without gold, no header is added here.
        if (goldEnabled) {
            View anyAppsHeader = LayoutInflater.from(ToolboxListGoldActivity.this).inflate(
                    R.layout.tapjoy_entrance, null);
            this.getListView().addHeaderView(anyAppsHeader);
        }
    }

    @Override
    protected void onHeaderClick(ListView l, View v, int position, long id) {
        GoldReporter.reportClick(context);
        // The flag and the success report are recorded only with a network. Offline, the click
        // handler's no-network path runs instead.
        if (AppListUtil.isNetworkAvailable(context)) {
            AppPrefs.setFlag(context, true);
            GoldReporter.reportSuccess(context);
            GoldSupport.open();
        } else {
            itemClickHandler.handleNoNetwork();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoinManager.unregisterCallback(this, coinCallback);
    }

    @Override
    protected ItemClickHandler createItemHandler() {
        return new DefaultItemClickHandler(this);
    }

    @Override
    protected ArrayAdapter createAdapter(List appList) {
        // Binds the gold adapter to the prepared list that onCreate passes in.
        return new GoldAppListAdapter(this.context, appList);
    }
}
