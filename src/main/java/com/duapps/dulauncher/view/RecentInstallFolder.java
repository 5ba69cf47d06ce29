/*
 * Shows recently installed apps split into three groups by install day, with a
 * RecentFolderSlideBar choosing which group fills the folder's list. create inflates the layout
 * and stores the RecentFolderInfo whose three content lists hold the groups, and onFinishInflate
 * wires the slide bar to listener objects that receive this folder. Each relayout recomputes the
 * groups and selects the first nonempty one, firing the end listener; going back to the workspace
 * drops the adapter and recomputes them again. The static getters let those listener objects read
 * this folder's private fields.
 */
package com.duapps.dulauncher.view;

import com.duapps.dulauncher.Folder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.LauncherModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import com.duapps.dulauncher.AppInfo;
import unnamed.ChangeEndListener;
import unnamed.ChangeListener;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.RecentFolderInfo;
import unnamed.ThemeResources;
import unnamed.TipsViewMoveListener;
import unnamed.FolderContentAdapter;

public class RecentInstallFolder extends Folder {
	private RecentFolderInfo folderData;

	public static RecentFolderInfo getFolderData(RecentInstallFolder folder) {
		return folder.folderData;
	}

	public static Context getContextOf(RecentInstallFolder folder) {
		return folder.mContext;
	}

	public static TextView getTipsView(RecentInstallFolder folder) {
		return folder.tipsView;
	}

	public static RecentFolderSlideBar getSlideBar(RecentInstallFolder folder) {
		return folder.slideBar;
	}

	public static Context getFolderContext(RecentInstallFolder folder) {
		return folder.mContext;
	}

	public RecentInstallFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static RecentInstallFolder create(Context context, RecentFolderInfo folderInfo) {
		final RecentInstallFolder folder = (RecentInstallFolder) LayoutInflater.from(context).inflate(R.layout.recent_install_folder, null);
		Drawable themeDrawable = ThemeResources.getThemeDrawable(context, "elegant_folder_bg");
		if (themeDrawable != null) {
			folder.setBackgroundDrawable(themeDrawable);
		}
		// folderData must be set here before relayout or moveTips run, as both read it without a
		// check.
		folder.folderData = folderInfo;
		return folder;
	}

	private RecentFolderSlideBar slideBar;
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		slideBar = (RecentFolderSlideBar) findViewById(R.id.slideBar);
		ChangeEndListener changeEndListener = new ChangeEndListener(this);
		slideBar.setChangeEndListener(changeEndListener);
		ChangeListener changeListener = new ChangeListener(this);
		slideBar.setChangeListener(changeListener);
		slideBar.setTipsViewMoveListener(new TipsViewMoveListener(this));
	}
	@Override
	public void setInfo(FolderInfo info) {
		super.setInfo(info);
	}

	private ArrayList queryByDays(int day, int day2) {
		ArrayList<AppInfo> morezopi = LauncherModel.getAllAppsAndShortcuts(false);

		ArrayList<AppInfo> groups = new ArrayList<AppInfo>();
		Date nowTime = new Date();
		// Local midnight of today, the base from which both bounds are counted.
		Date nowDay = new Date(nowTime.getYear(), nowTime.getMonth(), nowTime.getDate());
		long dayTime = 0;
		long dayTime2 = 0;
		Calendar calendar = Calendar.getInstance();
		if (day != -1) {
			calendar.setTime(nowDay);
			// The bound is midnight of today moved by (1 - day) days: day 0 gives tomorrow's
			// midnight, day 1 today's, day 8 that of seven days ago. A value of -1 leaves that
			// side unbounded.
			calendar.add(Calendar.DAY_OF_MONTH, -day + 1);
			dayTime = calendar.getTimeInMillis();
		}
		if (day2 != -1) {
			calendar.setTime(nowDay);
			calendar.add(Calendar.DAY_OF_MONTH, -day2 + 1);
			dayTime2 = calendar.getTimeInMillis();
		}
		final int count = morezopi.size();
		for (int i = 0; i < count; i++) {
			AppInfo capitalzopi = morezopi.get(i);
			// day sets the upper bound and day2 the lower one, both inclusive.
			if ((day == -1 || capitalzopi.installTime <= dayTime) && (day2 == -1 || capitalzopi.installTime >= dayTime2)) {
				// Inserting at the binary-search point keeps the list sorted by title as it grows;
				// a negative result encodes the insertion point as -(point) - 1.
				int res = Collections.binarySearch(groups, capitalzopi, LauncherModel.titleComparator);
				if (res < 0) {
					res = -res - 1;
				}
				groups.add(res, capitalzopi);
			}
		}
		return groups;
	}
	@Override
	public void relayout() {
		super.relayout();
		reloadGroups();
		// Selecting with fire set lets the change-end listener act on the chosen group; with all
		// three groups empty, group 0 is still selected.
		if(folderData.contents[0].size()!=0){
			slideBar.setSelectedIndex(0, true);
		}else if (folderData.contents[1].size()!=0) {
			slideBar.setSelectedIndex(1, true);
		}else if (folderData.contents[2].size() != 0) {
			slideBar.setSelectedIndex(2, true);
		}else {
			slideBar.setSelectedIndex(0, true);
		}
		requestFocus();
	}

	@Override
	public void requestWorkspaceFocus() {
		super.requestWorkspaceFocus();
		resetGroups();
	}

	private void reloadGroups() {
		// Groups: installed today, within the previous seven days, and earlier
		folderData.contents[0] = queryByDays(0, 1);
		folderData.contents[1] = queryByDays(1, 8);
		folderData.contents[2] = queryByDays(8, -1);
	}

	private void resetGroups() {
		// Clearing the adapter empties the list while the folder is off the screen.
		setContentAdapter(null);
		folderData.contents[0] = queryByDays(0, 1);
		folderData.contents[1] = queryByDays(1, 8);
		folderData.contents[2] = queryByDays(8, -1);
	}

	private TextView tipsView;
	public void setTipsView(TextView v) {
		tipsView = v;
	}

	private int shownGroup;

	/** Shows the apps of group index (0 today, 1 this week, 2 earlier). */
	public void showGroup(int index) {
		shownGroup = index;
		setContentAdapter(new FolderContentAdapter(getContext(), folderData.contents[index]));
	}

	/** Moves the tip over the slide bar's ball (x on the screen) and counts the shown group's apps. */
	public void moveTips(int x, int y) {
		if (tipsView != null) {
			// The tip reads as the folder title followed by the shown group's size, so a title
			// "Recent" with 3 apps gives "Recent (3)"; shownGroup stays 0 until showGroup runs.
			tipsView.setText(withCount(String.valueOf(folderData.title), folderData.contents[shownGroup].size()));
			// Centers the tip horizontally on x.
			tipsView.setX(x - tipsView.getWidth() / 2f);
		}
	}

	public static String withCount(String left, int count) {
		return left + " (" + count + ")";
	}
}
