/*
 * Base screen for the toolbox app lists. Subclasses fill in the hooks: loadMore, cancelLoad,
 * onRetry, onPackageChanged, onLoadResult and onDataUpdated. The base class registers for package
 * installs and removals and for AppDataStore results in onCreate, and drops both in onDestroy. It
 * also owns a reusable loading dialog, a tappable message view shown in place of the list, and an
 * optional coin counter. Scrolling to the last row once scrolling stops triggers loadMore.
 */
package com.daldato.common.toolbox.activity;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.daldato.common.dufamily.core.ui.LoadingDialog;
import com.duapps.dulauncher.R;

import unnamed.AppDataStore;
import unnamed.AppListUtil;

/**
 * The toolbox's app-list screen: loading and message states, app installs and removals, the app
 * store's load results, and loading more at the end of the list.
 */
public abstract class ToolboxBaseListActivity extends ListActivity
        implements AbsListView.OnScrollListener, View.OnClickListener {

    protected Context context;
    private LoadingDialog loadingDialog;
    private TextView messageView;
    private TextView coinsView;

    /**
     * For data such as package:com.x, getSchemeSpecificPart gives com.x. Any action other than
     * ADDED, which here can only be REMOVED, is passed on as status 0.
     */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getData() != null) {
                boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
                onPackageChanged(intent.getData().getSchemeSpecificPart(), added ? 1 : 0);
            }
        }
    };

    /**
     * Routes the store's callbacks into the overridable hooks below.
     */
    private final AppDataStore.Listener storeListener = new AppDataStore.Listener() {
        @Override
        public void onLoadResult(String adTag, int code) {
            ToolboxBaseListActivity.this.onLoadResult(adTag, code);
        }

        @Override
        public void onDataUpdated(String adTag) {
            ToolboxBaseListActivity.this.onDataUpdated(adTag);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be set before the findViewById calls. It must contain android.R.id.empty
        // and toolbox_list_coins, or the setters that follow throw.
        setContentView(getLayoutId());
        setTitle(showGoldHeader() ? R.string.toolbox_gold_entrance : R.string.toolbox_title);
        messageView = (TextView) findViewById(android.R.id.empty);
        messageView.setOnClickListener(this);
        coinsView = (TextView) findViewById(R.id.toolbox_list_coins);
        coinsView.setVisibility(showCoins() ? View.VISIBLE : View.GONE);
        getListView().setOnScrollListener(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // The receiver registered here and the store listener below are paired with the removals
        // in onDestroy.
        registerReceiver(packageReceiver, filter);
        AppDataStore.getInstance(this).addListener(storeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters in the opposite order of onCreate and cancels any pending load. It dismisses
        // the dialog so that no window outlives the activity.
        unregisterReceiver(packageReceiver);
        AppDataStore.getInstance(this).removeListener(storeListener);
        cancelLoad();
        dismissLoading();
        AppListUtil.release(this);
    }

    protected int getLayoutId() {
        return R.layout.toolbox_list_activity;
    }

    protected boolean showCoins() {
        return false;
    }

    protected boolean showGoldHeader() {
        return false;
    }

    protected void updateCoins(int coins) {
        coinsView.setText(String.valueOf(coins));
    }

    /** The list reached its end. */
    protected void loadMore() {
    }

    public void cancelLoad() {
    }

    /** The message was tapped. */
    protected void onRetry() {
    }

    /** status 1: installed, 0: removed. */
    protected void onPackageChanged(String packageName, int status) {
    }

    /** A load of the app store ended: AppDataStore.LOADED, or the ad network's error code. */
    protected void onLoadResult(String adTag, int errorCode) {
    }

    protected void onDataUpdated(String adTag) {
    }

    /**
     * The dialog is created on the first call and reused; only its text changes on later calls.
     */
    public void showLoading(int resId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Dialog_Fullscreen);
        }
        loadingDialog.setLoadingText(resId);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Dismisses only a dialog that is showing, so it can be called at any time, including from
        // onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Shows the message in place of the list. */
    public void showMessage(int resId) {
        messageView.setText(resId);
        // Makes the message the list's empty view, so the list shows it whenever the adapter has
        // no rows.
        getListView().setEmptyView(messageView);
        if (getListAdapter() == null || getListAdapter().getCount() > 0) {
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In the shown code, only the message view registers this listener, so any click here means
     * retry.
     */
    @Override
    public void onClick(View v) {
        onRetry();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once scrolling stops with the last row in view. For example, with 20 rows and a
        // last visible position of 19, 19 >= 19 calls loadMore. An empty list never calls it.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
