/*
 * Places one recommended-app ad as an extra cell after the items of a folder's grid. bindFolder
 * attaches the folder's recommendation container and an AdLoader keyed by the folder index.
 * onPrepare decides whether to request an ad, and onAdLoaded records the load and posts
 * AdBindTask, which fills and places the cell. Per-index preferences hold a delete flag, the
 * delete time and the last load time, so a deleted ad stays away until the configured reshow time
 * passes. A long press on the title reveals the delete button.
 */
package com.baidu.launcher.i18n.folder.recommend;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.launcher.i18n.mobula.AdViewHolder;
import com.baidu.launcher.i18n.mobula.PidConfig;
import com.baidu.launcher.i18n.mobula.PidConfigManager;
import com.baidu.util.ColorUtil;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.view.ViewUtil;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.dulauncher.TouchUtils;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.Folder;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 文件夹推荐广告组件
 *
 */
public final class FolderRecommendView
		implements View.OnClickListener, View.OnLongClickListener, RecommendCallback, DuAdListener {
	/**
	 * One slot id per folder index. bindFolder ignores folders whose index falls outside 0 to 8.
	 */
	private static final List<String> recommendPids = new ArrayList<String>();

	static {
		recommendPids.add("10478");
		recommendPids.add("10483");
		recommendPids.add("10477");
		recommendPids.add("10481");
		recommendPids.add("10482");
		recommendPids.add("10484");
		recommendPids.add("10480");
		recommendPids.add("10479");
		recommendPids.add("10476");
	}

	/**
	 * True once an ad has arrived. placeAdView shows nothing while it is false, and deleting the
	 * ad clears it.
	 */
	private boolean adLoaded = false;
	/**
	 * Static and public, so it is shared by every instance. ReloadTask reloads only while it is
	 * true and clears it when it does.
	 */
	public static boolean requesting = false;

	private ViewGroup container;
	TextView titleView;

	private Folder folder;

	/**
	 * Copy of the stored delete flag for the current folder, re-read in bindFolder and onPrepare.
	 */
	private boolean recommended = false;

	AdLoader adLoader;

	/**
	 * A pending-reload mark that ReloadTask checks and clears. bindFolder resets it.
	 */
	boolean waitingReload = false;

	/**
	 * Set to the time of the last ad click. While it is -1, the ReloadTask delta is huge, so no
	 * reload happens.
	 */
	long lastAdLoadTime = -1;

	private Runnable refreshTask = new ReloadTask(this);

	@Override
	public final void bindFolder(Folder folder) {
		if (folder == null) {
			return;
		}
		// For an out-of-range index the call returns before storing the folder, so the previously
		// bound folder stays.
		int index = folder.getFolderIndex();
		if (index < 0 || index >= recommendPids.size()) {
			return;
		}

		this.folder = folder;
		this.waitingReload = false;
		this.recommended = getDeleteFlag(folder.getFolderIndex());

		// Container, icon, delete listener and AdLoader are set up only on the first bind that
		// gets this far. Later folders reuse the first folder's slot id.
		if (container == null) {
			container = folder.getRecommendContainer();

			Drawable drawable = ColorUtil.getDrawable(R.drawable.ic_default_app_recomm);
			Bitmap bitmap = TouchUtils.createIcon(drawable, LauncherApplication.getAppContext());
			Drawable d = TouchUtils.createIconDrawable(bitmap, true);
			titleView = (TextView) container.findViewById(R.id.recommend_title);
			titleView.setCompoundDrawables(null, d, null, null);
			container.findViewById(R.id.recommend_allow_delete).setOnClickListener(this);
			adLoader = new AdLoader(recommendPids.get(index), "1013");
		}
	}

	@Override
	public final void onPause() {
		removeAdView();
	}

	@Override
	public final void onDestroy() {
		removeAdView();
	}

	@Override
	public final void onResume() {
		placeAdView(false);
	}

	@Override
	public final void onPrepare() {
		// With no config, no folder or a negative index, any placed cell is removed and nothing is
		// requested.
		PidConfig config = PidConfigManager.getInstance().getPidConfig("1013");
		if (config == null || folder == null || folder.getFolderIndex() < 0) {
			removeAdView();
			return;
		}

		// Long press to delete is enabled only when the config allows it. Otherwise any earlier
		// long-press listener is cleared.
		if (config.isAllowRecommendAppDelete() && titleView != null) {
			titleView.setOnLongClickListener(this);
		} else {
			if (titleView != null) {
				titleView.setOnLongClickListener(null);
			}
		}

		long currentTime = Calendar.getInstance().getTimeInMillis();

		this.recommended = getDeleteFlag(folder.getFolderIndex());

		// A deleted recommendation is requested again only when reshow is allowed and the reshow
		// time, configured in seconds, has passed. For example, 3600 seconds becomes 3600000 ms,
		// so a deletion 7200000 ms ago triggers a request.
		if (this.recommended) {
			boolean reshow = config.isAllowRecommendAppReShow();
			long allowReshowTime = config.getAllowReshowTime() * 1000L;
			long deleteTime = PreferenceUtil.getLongWithDefault(
					"folder_app_delete_time_" + folder.getFolderIndex(), 0);
			if (reshow && currentTime - deleteTime > allowReshowTime) {
				adLoaded = false;
				adLoader.load(this);
				String message = "Request again. Allow reshow time:" + allowReshowTime;
			}

		} else if (!adLoaded) {
			// Not deleted and no ad yet: request one. The cell is placed when onAdLoaded's
			// AdBindTask runs.
			adLoader.load(this);
		} else {
			long requestTime = PreferenceUtil.getLongWithDefault(
					"folder_app_request_time_" + folder.getFolderIndex(), 0);
			// An ad loaded more than one hour ago (3600000 ms) is requested again, while the
			// existing one is placed right away.
			long imageValidTime = 3600000;

			if (currentTime - requestTime > imageValidTime) {
				adLoader.load(this);
			}

			placeAdView(false);
		}
	}

	@Override
	public final void onFolderEdit() {
		// During folder editing the ad cell leaves the grid and the delete button is hidden.
		removeAdView();
		setDeleteButtonVisible(false);
	}

	/**
	 * 移除文件夹广告View
	 */
	public final void dismissAd() {
		removeAdView();
	}

	/**
	 * 显示文件夹广告View
	 */
	public final void showAd() {
		placeAdView(true);
	}

	/**
	 * Posts the reload check to the launcher's main thread.
	 */
	public final void postRefresh() {
		Launcher launcher = Launcher.getInstance();
		if (launcher != null && launcher.getMainHandler() != null) {
			launcher.getMainHandler().post(refreshTask);
		}
	}

	private void removeAdView() {
		if (folder != null) {
			folder.getContent().removeView(this.container);
		}
	}

	/**
	 * With funcion true the folder must also be open. If any requirement fails, the cell is
	 * removed. If the container already sits in the grid, the call returns, so repeated calls
	 * never add it twice.
	 */
	void placeAdView(boolean funcion) {
		if (folder == null || (funcion && !folder.isOpened()) || container == null || !adLoaded) {
			removeAdView();
			return;
		}

		if (container.getParent() == folder.getContent().getShortcutsAndWidgets()) {
			return;
		}

		CellLayout layout = folder.getContent();
		int columns = layout.getCountX();
		int rows = layout.getCountY();
		if (columns == 0 || rows == 0) {
			return;
		}

		ViewUtil.removeFromParent(container);
		int currentCount = layout.getShortcutsAndWidgets().getChildCount();

		// The ad takes the first cell after the existing items. With 4 columns and 6 items it goes
		// to column 2 of row 1, both zero-based.
		int cellX = currentCount % columns;
		int cellY = currentCount / columns;
		// make room for one more row when the ad cell needs it
		if (rows != cellY + 1) {
			// The grid is set to exactly cellY + 1 rows (2 in the example, whether it had 1 or 3),
			// and each existing child is laid out again for the new size.
			layout.setGridSize(columns, cellY + 1);
			for (int idx = 0; idx < currentCount; idx++) {
				View item = layout.getShortcutsAndWidgets().getChildAt(idx);
				layout.updateChildLayout(item);
			}
		}

		CellLayout.LayoutParams params = new CellLayout.LayoutParams(cellX, cellY, 1, 1);
		layout.addViewToCellLayout(container, -1, Integer.MAX_VALUE, params, true);
	}

	@Override
	public final boolean onLongClick(View v) {
		// After a long press, the title's next click hides the delete button and registers the
		// title with the ad again.
		titleView.setOnClickListener(this);
		setDeleteButtonVisible(true);
		return true;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.recommend_allow_delete) {
			// Deleting stores the time and sets the flag for this folder index, so onPrepare keeps
			// the ad away until the reshow rule allows it.
			adLoaded = false;
			v.setVisibility(View.GONE);
			PreferenceUtil.putLong("folder_app_delete_time_" + folder.getFolderIndex(), Calendar.getInstance()
					.getTimeInMillis());
			setDeleteFlag(folder.getFolderIndex(), true);
			removeAdView();

			PvAlarmScheduler scheduler = PvAlarmScheduler.getInstance();
			scheduler.sendEvent("210019", String.valueOf(folder.getFolderIndex()));

		} else if (v.getId() == R.id.recommend_title) {
			setDeleteButtonVisible(false);
			adLoader.registerView(titleView);
		}
	}

	@Override
	public final void onClick(DuNativeAd duNativeAd) {
		// A click stamps the time from which ReloadTask measures its ten minutes.
		lastAdLoadTime = Calendar.getInstance().getTimeInMillis();

		PvAlarmScheduler scheduler = PvAlarmScheduler.getInstance();
		scheduler.sendEvent("210018", String.valueOf(folder.getFolderIndex()));
	}

	@Override
	public final void onError(DuNativeAd duNativeAd, AdError adError) {
	}

	@Override
	public final void onAdLoaded(DuNativeAd duNativeAd) {
		// A missing ad or launcher handler drops the result and leaves adLoaded unchanged.
		if (duNativeAd == null) {
			return;
		}
		Launcher launcher = Launcher.getInstance();
		if (launcher == null || launcher.getMainHandler() == null) {
			return;
		}

		this.adLoaded = true;
		// A load clears the delete flag and stores the time that onPrepare's one-hour check
		// compares against.
		setDeleteFlag(folder.getFolderIndex(), false);
		PreferenceUtil.putLong("folder_app_request_time_" + folder.getFolderIndex(), Calendar.getInstance().getTimeInMillis());
		AdViewHolder.resetRequestTimes("1013");
		AdViewHolder.incrementShowTimes("1013");

		// View updates are posted to the main handler instead of being made inside this callback.
		launcher.getMainHandler().post(new AdBindTask(this, duNativeAd));

		PvAlarmScheduler scheduler = PvAlarmScheduler.getInstance();
		scheduler.sendEvent("210017", String.valueOf(folder.getFolderIndex()));
	}

	private static void setDeleteFlag(int folderId, boolean allow) {
		PreferenceUtil.putBoolean("folder_app_delete_flag_" + folderId, allow);
	}

	private static boolean getDeleteFlag(int folderId) {
		return PreferenceUtil.getBooleanWithDefault("folder_app_delete_flag_" + folderId, false);
	}

	private void setDeleteButtonVisible(boolean visible) {
		if (container != null) {
			container.findViewById(R.id.recommend_allow_delete).setVisibility(
					visible ? View.VISIBLE : View.GONE);
		}
	}
}
