/*
 * Hosts the ad list page. onCreate shows a loading dialog, sets up a ListView with a header slot
 * and an adapter over adList, then requests ads from AdController through an ActivityAdListener
 * whose UI-thread tasks fill the list and header. Those tasks reveal containerView and dismiss the
 * dialog once both volatile flags, netDone and listDone, are true. Row clicks and adapter clicks
 * both end in openAdDetail, and subclasses supply reload plus the load and URL hooks. The package
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.daldato.common.dufamily.core.activity;

import com.daldato.common.dufamily.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.v;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.common.dufamily.core.AdController;
import com.daldato.common.dufamily.core.AdStatsType;
import com.daldato.common.dufamily.core.click.AdClickEvent;
import com.daldato.common.dufamily.core.click.AdClickHandler;
import com.daldato.common.dufamily.core.ui.AdListAdapter;
import com.daldato.common.dufamily.core.ui.LoadingDialog;
import com.daldato.common.dufamily.core.ui.TitleBarBuilder;
import com.daldato.common.dufamily.core.data.AdData;
import com.daldato.common.dufamily.core.view.AdPagerView;
import com.daldato.common.dufamily.core.view.ContainerView;
import com.daldato.common.dufamily.core.view.HeaderLayout;
import com.daldato.common.dufamily.stats.ToolStatsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 独立 Family 页面的 activity
 * 
 * 
 */
public abstract class DuGroupMainActivity extends Activity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	static final String TAG = DuGroupMainActivity.class.getSimpleName();
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null once the page is
	 * destroyed.
	 */
	private static DuGroupMainActivity instance;

	ListView listView; // 列表
	HeaderLayout headerLayout; // 顶部广告位
	AdListAdapter adapter;
	TextView footerText;
	ContainerView containerView;
	AdPagerView bannerView = null;
	AdClickHandler clickHandler;
	/**
	 * Passed to the adapter and refilled in place by ListSuccessTask before it calls
	 * notifyDataSetChanged.
	 */
	List<AdData> adList = new ArrayList<AdData>();
	/**
	 * Set by listener callbacks and tasks; when both flags are true the page is revealed and both
	 * are reset to false.
	 */
	volatile boolean netDone = false; // 加载网络数据
	volatile boolean listDone = false; // 加载缓存数据
	private LayoutInflater inflater = null;

	private LoadingDialog loadingDialog;
	private AdClickHandler adClicker;

	public static DuGroupMainActivity getInstance() {
		return instance;
	}

	protected abstract void reload();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		setContentView(R.layout.du_list_main);

		// Back on the dialog, through BackKeyListener, dismisses it and finishes the page.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.DialogNoFrameStyle);
			loadingDialog.setOnKeyListener(new BackKeyListener(this));
		}
		loadingDialog.setLoadingText(R.string.duf_locker_advertisement_loading_advertisement);
		loadingDialog.show();

		final TitleBarBuilder titleBarBuilder = TitleBarBuilder
				 .create(this, R.id.titlebar);
		titleBarBuilder.setBackListener(new FinishCallback(this));
		// 内容区域
		containerView = (ContainerView) findViewById(R.id.container_content);
		inflater = LayoutInflater.from(getApplicationContext());
		listView = (ListView) findViewById(R.id.family_list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		// 添加广告位到广告头布局
		headerLayout = (HeaderLayout) inflater.inflate(
				R.layout.widget_family_top_cc, null);

		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerLayout);
		}

		adapter = new AdListAdapter(this, adList, new IndexClickCallback(this));

		listView.setAdapter(adapter);

		final int length = adList.size();
		// 加载广告的处理函数
		clickHandler = new ToastClickHandler(this, this);

		// Comes after the views and adapter are set up because the posted tasks use listView,
		// headerLayout, adapter and containerView.
		AdController.getInstance(this).requestAds(
				new ActivityAdListener(this));

		// Package add and remove broadcasts carry a package: URI, so the data scheme is needed for
		// them to match.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		final int headers = listView.getHeaderViewsCount();
		final int footers = listView.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header views take the first positions: with one header, position 3 maps to adList index
		// 2. Header taps and indices past the adapter count, such as the footer, are ignored.
		if (position >= listView.getHeaderViewsCount()) { // list
			final int idx = position - listView.getHeaderViewsCount();
			if (idx < adapter.getCount()) {
				openAdDetail(idx);

			}
		}
	}

	/**
	 * The AdClickHandler is created on the first click and reused afterwards; idx must be a valid
	 * adList index.
	 */
	public void openAdDetail(final int idx) {
		final AdData ad = adList.get(idx);
		if (adClicker == null) {
			adClicker = new AdClickHandler(this);
		}
		adClicker.handleClick(new AdClickEvent(ad), false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bannerView != null) {
			bannerView.onResume();
		}
		
		// Reported on every resume, not only the first.
		ToolStatsHelper.reportDufShow(getApplicationContext(),v.e(getApplicationContext()),AdStatsType.GROUP_PAGE);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bannerView != null) {
			bannerView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance != null) {
			instance = null;
		}

		if (containerView != null) {
			if (!containerView.isDispatched()) {
				ToolStatsHelper.reportDufHna(getApplicationContext(),v.e(getApplicationContext()),AdStatsType.GROUP_PAGE);
			}
		}

		unregisterReceiver(packageReceiver);
	}

	protected abstract void onLoadFinished();

	public abstract void onUrlAction(String url, boolean canDeepLink);

	public abstract void onLoadFailed(String s);

	public abstract void onUrlClick(String url);

	protected final void showToast(String s) {
		Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Does nothing when the dialog is absent or hidden. The field is nulled only after a
	 * successful dismiss, and exceptions are printed rather than thrown.
	 */
	protected final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			try {
				loadingDialog.dismiss();
				loadingDialog = null;
			} catch (IllegalArgumentException exception) {
				exception.printStackTrace();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	private BroadcastReceiver packageReceiver = new PackageReceiver(this);

}
