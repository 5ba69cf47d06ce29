/*
 * Shows the browser chooser panel inside BrowserPopupManager's popup: buttons that depend on
 * whether the inter browser package is installed, and a grid of the other installed apps that
 * answer http links. Inflation calls onFinishInflate, which wires click handling and reads the
 * column count before the first updateViews, because updateViews divides by that count. When the
 * popup is shown again, refresh repeats updateViews. Grid rows come from BrowserListAdapter, whose
 * item listener reads the hasInterBrowser flag set here. Button clicks call BrowserPopupManager
 * statics to launch or store the default browser, then dismiss the popup.
 */
package com.baidu.launcher.i18n.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.baidu.util.DipUtils;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.cache.RecommendAppCache;
import com.duapps.dulauncher.AppEntry;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器汇总页
 */
public class BrowserAmountView extends FrameLayout implements View.OnClickListener {

	private Button openBrowserButton;
	private Button setDefaultButton;
	private Button installButton;
	private GridView browserGrid;
	private BrowserListAdapter browserAdapter;
	/** 列数 */
	private int columnCount = 1;

	public BrowserAmountView(Context context) {
		super(context);
	}

	public BrowserAmountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BrowserAmountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		openBrowserButton = (Button) findViewById(R.id.open_browser);
		setDefaultButton = (Button) findViewById(R.id.set_default);
		installButton = (Button) findViewById(R.id.install);
		browserGrid = (GridView) findViewById(R.id.browser_grid);

		openBrowserButton.setOnClickListener(this);
		setDefaultButton.setOnClickListener(this);
		installButton.setOnClickListener(this);
		this.setOnClickListener(this);// 整个界面区域接收点击事件以关闭弹出窗口
		findViewById(R.id.browser_panel).setOnClickListener(this);
		// Read before updateViews so that the grid-height rule divides by the device's column
		// count rather than the default of 1; the same count is then applied to the grid.
		columnCount = (int) AppSettings.getInstance().getDynamicGrid().getDeviceProfile().numColumns;
		updateViews();
		browserGrid.setNumColumns(columnCount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close:
				BrowserPopupManager.getInstance().dismissPopup();
				break;
			case R.id.open_browser:
				// A failure to start the inter browser is ignored; the popup still closes and the
				// event is still sent.
				try {
					BrowserPopupManager.openInterBrowser();
				} catch (Exception e) {
				}
				BrowserPopupManager.getInstance().dismissPopup();
				PvAlarmScheduler.getInstance();
				PvAlarmScheduler.sendEvent("170015", new String[0]);
				// 点击立即使用
				break;
			case R.id.set_default:
				try {
					BrowserPopupManager.openInterBrowser();
				} catch (Exception ex) {
				}
				BrowserPopupManager.getInstance().dismissPopup();
				// Also stores the inter browser as default, so later launchBrowser calls open it
				// directly while it stays installed.
				BrowserPopupManager.setInterAsDefault();
				PvAlarmScheduler.getInstance();
				PvAlarmScheduler.sendEvent("170016", new String[0]);
				break;
			case R.id.install:
				BrowserPopupManager.getInstance().dismissPopup();
				// Stores the inter browser as default before it is installed. Until it is
				// installed, launchBrowser finds the package missing, clears the setting and shows
				// this popup again.
				BrowserPopupManager.setInterAsDefault();
				ClipboardUtil.openPlayStore(LauncherApplication.getAppContext(),
						"com.baidu.browser.inter");
				PvAlarmScheduler.getInstance();
				PvAlarmScheduler.sendEvent("170018", new String[0]);
				RecommendAppCache.getInstance().putEvent("com.baidu.browser.inter", "170019");
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the launcher's apps whose package has an activity answering a plain http VIEW with
	 * the BROWSABLE and DEFAULT categories, leaving out the inter browser package; it never
	 * returns null. For example, with apps A, B and the inter browser, where A and the inter
	 * browser resolve the http intent, the result is [A].
	 */
	private ArrayList<AppEntry> loadBrowsers() {
		ArrayList<AppEntry> browsers;
		try {
			final ArrayList<AppEntry> list = new ArrayList<AppEntry>(AppSettings.getInstance().getAllApps());
			// Entries are removed from this clone while the loop walks the untouched original, so
			// removals never shift the indexes being iterated.
			browsers = (ArrayList<AppEntry>) list.clone();
			PackageManager pm = LauncherApplication.getAppContext().getPackageManager();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(Uri.parse("http://"), null);
			List<ResolveInfo> rList = pm.queryIntentActivities(intent,
					PackageManager.GET_INTENT_FILTERS);
			// With no http handler at all, no app can match, so the grid is emptied.
			if (rList == null || rList.isEmpty()) {
				browsers = new ArrayList<AppEntry>(0);
			} else {
				for (int i = 0; i < list.size(); i++) {
					AppEntry info = list.get(i);
					boolean isBrowser = false;
					for (ResolveInfo ri : rList) {
						String packageName = info.intent.getComponent().getPackageName();
						if (info.intent
								.getComponent()
								.getPackageName()
								.equals(ri.activityInfo.applicationInfo.packageName)
								&& !BrowserPopupManager.BROWSER_PACKAGE_INTER.equals(packageName)) {// 排除掉该浏览器
							isBrowser = true;
							break;
						}
					}
					if (!isBrowser) {
						browsers.remove(info);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as one from an entry whose intent has no component, gives an
			// empty grid instead of a crash.
			browsers = new ArrayList<AppEntry>(0);
		}
		return browsers;
	}

	public final void refresh() {
		updateViews();
	}

	/**
	 * Set on each updateViews call and read by BrowserItemClickListener through the adapter's
	 * amountView.
	 */
	boolean hasInterBrowser = false;

	/**
	 * 根据浏览器是否安装来更新界面元素的可见性
	 */
	private void updateViews() {
		hasInterBrowser = BrowserPopupManager.isInterBrowserInstalled(LauncherApplication
				.getAppContext());

		if (hasInterBrowser) {
			openBrowserButton.setVisibility(View.VISIBLE);
			setDefaultButton.setVisibility(View.VISIBLE);
			installButton.setVisibility(View.GONE);
			PvAlarmScheduler.getInstance();
			PvAlarmScheduler.sendEvent("170014", new String[0]);
		} else {
			openBrowserButton.setVisibility(View.GONE);
			setDefaultButton.setVisibility(View.GONE);
			installButton.setVisibility(View.VISIBLE);
			PvAlarmScheduler.getInstance();
			PvAlarmScheduler.sendEvent("170017", new String[0]);
		}

		LauncherApplication.getAppContext();
		ArrayList<AppEntry> browsers = loadBrowsers();

		// This is integer division of entries by columns. With 4 columns, 12 browsers give 3 > 2,
		// so the grid is capped at 160dp and scrolls; 11 browsers give 2, so the grid wraps its
		// rows.
		if (browsers.size() / columnCount > 2) {
			browserGrid.getLayoutParams().height = DipUtils.dpToPx(160.0F);
		} else {
			browserGrid.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		}
		// The first call creates and attaches the adapter; later calls swap its list and notify
		// the grid.
		if (browserAdapter == null) {
			browserAdapter = new BrowserListAdapter(this, browsers);
			browserGrid.setAdapter(browserAdapter);
		} else {
			browserAdapter.updateBrowsers(browsers);
		}
	}

}
