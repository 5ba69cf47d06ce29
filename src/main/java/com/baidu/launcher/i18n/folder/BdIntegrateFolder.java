/*
 * Shows launcher folders in a full-screen view that pages through them with a ViewPager, one page
 * per folder, along with a dim background, a page indicator, arrow buttons, a name editor, a sort
 * popup and a memory or empty panel for the game folder. refresh() rebuilds the folders list from
 * the launcher's folder icons and then its group folders, appends currentFolder if neither
 * supplied it, sorts the list, finds the current folder's index and installs a new pager adapter
 * on that page. setCurrentFolder should come before refresh, because refresh uses currentFolder to
 * pick the page and updateEmptyState reads it directly. The empty panel is held in a static field
 * so the static updateEmptyLayoutAlpha can reach the view from the most recent inflation.
 */
package com.baidu.launcher.i18n.folder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.dulauncher.innerwidget.MemoryManager;
import com.baidu.launcher.i18n.dusettings.SearchEngineSettings;
import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.DragLayer;
import com.duapps.dulauncher.Folder;
import com.duapps.dulauncher.FolderCallback;
import com.duapps.dulauncher.FolderIcon;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.GroupFolder;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.SearchDropTargetBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class BdIntegrateFolder extends FrameLayout implements
		FolderCallback {
	private View dimView;
	private FrameLayout contentContainer;
	private BdIntegrateFolderNameEdit nameEdit;
	
	// Page views and adapter
	private FolderPagerAdapter pagerAdapter = null;
	private ViewPager viewPager = null;
	BdIntegrateFolderPageIndicator pageIndicator = null;
	private ImageView prevButton;
	private ImageView nextButton;
	PopupWindow moreMenu;
	
	// Folders shown by the dialog and info about them
	ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
	int folderCount = 0;
	/**
	 * Position of currentFolder in folders, found by id in syncCurrentIndex.
	 */
	int currentIndex = 0;
	FolderInfo currentFolder;
	/**
	 * Cleared once a refresh lands on a page other than 0; nothing here sets it back to true.
	 */
	boolean firstLoad = true;
	/**
	 * Ids already added during the current refresh, so a folder found both as an icon and as a
	 * group folder is listed once, and currentFolder is appended only when absent.
	 */
	private HashSet<Long> loadedFolderIds;

	/**
	 * Copied from the smart folder setting on each refresh; it decides whether getFolderFor
	 * searches group folders before folder icons.
	 */
	private boolean useGroupFolders = false;

	TextView sortItemFirst;
	TextView sortItemSecond;
	TextView sortItemThird;

	/**
	 * This preference flag defaults to true and is written false when the view detaches.
	 */
	private static String recommendFlagKey = "frist_show_recommend_app";
	private LinearLayout memoryLayout;
	private TextView memoryText;
	private MemoryManager memoryInfo;
	private SearchDropTargetBar searchBar;
	
	/**
	 * Static, so each new inflation overwrites it with its own layout.
	 */
	private static LinearLayout gameFasterEmptyLayout;
	private static int lastIndex = 0;

	public BdIntegrateFolder(Context context) {
		super(context);
		loadedFolderIds = new HashSet<Long>();
	}

	public BdIntegrateFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadedFolderIds = new HashSet<Long>();
	}

	public BdIntegrateFolder(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadedFolderIds = new HashSet<Long>();
	}
	
	/**
	 * The layout's root must be this class or the cast fails; onFinishInflate runs during
	 * inflation, so the returned view already has its children wired.
	 */
	public static BdIntegrateFolder inflate13(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		BdIntegrateFolder folder = (BdIntegrateFolder) inflater.inflate(R.layout.integrate_folder, null);
		return folder;
	}

	@Override
	protected void onFinishInflate() {
		// Every later method assumes these child lookups found their views in the integrate_folder
		// layout.
		this.dimView = findViewById(R.id.all_dim);
		this.contentContainer = (FrameLayout) findViewById(R.id.fl_folder_content);
		this.pageIndicator = (BdIntegrateFolderPageIndicator) findViewById(R.id.folderPageIndicator);
		pageIndicator.setInterateFolder(this);
		this.viewPager = (ViewPager) findViewById(R.id.folderPager);

		this.prevButton = (ImageView) findViewById(R.id.prevArrow);
		prevButton.setOnClickListener(new PrevArrowClickListener(this));

		this.nextButton = (ImageView) findViewById(R.id.nextArrow);
		nextButton.setOnClickListener(new NextArrowClickListener(this));
		findViewById(R.id.folder_sort_button).setOnClickListener(new FolderActionClickListener(this));
		findViewById(R.id.folder_add_apps_button).setOnClickListener(new AddAppsClickListener(this));

		this.nameEdit = (BdIntegrateFolderNameEdit) findViewById(R.id.integrate_name_edit);
		nameEdit.setIntegrateFolder(this);

		gameFasterEmptyLayout = (LinearLayout) findViewById(R.id.layout_integrate_game_faster);

		memoryLayout = (LinearLayout) findViewById(R.id.layout_integrate_memory);
		memoryLayout.setVisibility(View.GONE);
		memoryLayout.setOnTouchListener(new ConsumeTouchListener(this));
		memoryText = (TextView) findViewById(R.id.tv_integrate_memory);
		memoryInfo = new MemoryManager(getContext());

		// Pages come only from the adapter that refresh installs.
		viewPager.removeAllViews();

		// A clickable view consumes taps, so touches on the dim background do not fall through to
		// views beneath.
		dimView.setClickable(true);

		String prefName = AppSettings.getPrefsName();
		SharedPreferences prefs = AppSettings.getInstance().getContext().getSharedPreferences(prefName, 0);
		prefs.getBoolean(recommendFlagKey, true);
	}

	/**
	 * Fades the empty panel as the given bottom edge moves. The alpha is clamp(contentHeight -
	 * panelBottom - bottom + distance, 0, distance) / distance. For example, with distance 48,
	 * content height 1920 and panel bottom 1500, a bottom of 400 gives 68, clamped to 48, so alpha
	 * is 1. A bottom of 440 gives 28, so alpha is about 0.58, and a bottom of 500 gives -32,
	 * clamped to 0, so alpha is 0.
	 */
	public static void updateEmptyLayoutAlpha(int bottom) {
		if (gameFasterEmptyLayout != null
				&& gameFasterEmptyLayout.getVisibility() == View.VISIBLE) {
			int distance = (int) Launcher.getInstance().getApplicationContext()
					.getResources().getDimension(R.dimen.folder_nameedit_height);
			int emptyLayoutHeight = Launcher.getInstance().getContentView().getHeight()
					- gameFasterEmptyLayout.getBottom()
					- bottom + distance;
			if (emptyLayoutHeight < 0) {
				emptyLayoutHeight = 0;
			}
			if (emptyLayoutHeight > distance) {
				emptyLayoutHeight = distance;
			}

			gameFasterEmptyLayout.setAlpha((float) emptyLayoutHeight
					/ distance);
		}
	}

	/**
	 * Returns whether the editor was visible and got hidden. Afterwards updateEmptyState(false)
	 * restores the game panel that showNameEdit hid, keeping its current alpha; it requires
	 * currentFolder to be set.
	 */
	public final boolean hideNameEdit() {
		if (nameEdit.getVisibility() == View.VISIBLE) {
			nameEdit.setVisibility(GONE);
			updateEmptyState(false);
			return true;
		}
		return false;
	}

	/**
	 * A view can have only one parent, so the bar is removed from this view and from whatever
	 * parent addSearchBar gave it (contentContainer) before being added to the drag layer.
	 */
	public final void detachSearchBarToLayer(DragLayer dragLayer) {
		if (searchBar != null) {
			removeView(searchBar);

			if (searchBar.getParent() != null) {
				((ViewGroup) searchBar.getParent()).removeView(searchBar);
			}
			
			// The bar is laid out again with the search bar profile, which replaces the
			// folder-specific params that addSearchBar set.
			AppSettings.getInstance().getDeviceProfile().getSearchBarProfile().layoutSearchBar(searchBar);
			dragLayer.addView(searchBar);
			
			searchBar.onExitFolder(false);

			Launcher.getInstance().getSearchBarView();
			// This pairs with addFolderCallback in addSearchBar.
			searchBar.removeFolderCallback(this);
		}
	}

	/**
	 * The bar gets a top margin from the device profile, is centred horizontally and has a fixed
	 * height, and is remembered in searchBar so detachSearchBarToLayer can move it back.
	 */
	public final void addSearchBar(SearchDropTargetBar srcSearchBar) {
		final FrameLayout.LayoutParams wLayerparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		wLayerparams.topMargin = AppSettings.getInstance().getDeviceProfile().getSearchBarProfile().getTopMargin();
		wLayerparams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		wLayerparams.height = ColorUtil.getDimensionPixelSize(R.dimen.search_bar_height);
		srcSearchBar.setLayoutParams(wLayerparams);

		setDeferSearchDropTargetBar(srcSearchBar);

        // Index 1 puts the bar above child 0 in drawing order; contentContainer must already hold
        // at least one child, or addView rejects the index.
        contentContainer.addView(srcSearchBar, 1);

		srcSearchBar.onEnterFolder(false);

		// The launcher's own search bar view is made INVISIBLE, so it keeps its space while the
		// moved bar is shown here.
		View searchBarPlaceholder = Launcher.getInstance().getSearchBarView();

		if (searchBarPlaceholder != null)
			searchBarPlaceholder.setVisibility(View.INVISIBLE);

		srcSearchBar.addFolderCallback(this);
	}

	public void setDeferSearchDropTargetBar(SearchDropTargetBar searchBar) {
		this.searchBar = searchBar;
	}

	public final void refresh() {
		// The dim background is hidden while a drag is in progress and shown otherwise.
		if (dimView != null) {
			if (Launcher.getInstance() != null
					&& Launcher.getInstance().getDragController() != null
					&& Launcher.getInstance().getDragController().isDragging()) {
				dimView.setVisibility(View.GONE);
			} else {
				dimView.setVisibility(View.VISIBLE);
			}
		}
		
		if (folders != null) {
			folders.clear();
		} else {
			folders = new ArrayList<FolderInfo>();
		}

		if (loadedFolderIds != null) {
			loadedFolderIds.clear();
		}

		// The setting is read before loading because getFolderFor, which both load methods call,
		// depends on it.
		useGroupFolders = SearchEngineSettings.isSmartFolderOpened();
		loadFolderIcons();

		// A failure while loading group folders is only printed, so the icon folders already
		// loaded are still shown.
		try {
			loadGroupFolders();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This covers a current folder that the load filters skipped, such as an empty folder that
		// is not the game folder.
		if (currentFolder != null) {
			if (loadedFolderIds != null
					&& !loadedFolderIds.contains(currentFolder
							.id)) {
				folders.add(currentFolder);
			}
		}

		// The index search comes after sorting, since the page index depends on the final order.
		Collections.sort(folders, new ItemComparator(this));

		folderCount = folders.size();
		syncCurrentIndex();

		if (currentIndex != 0) {
			firstLoad = false;
		}

		// Each refresh installs a fresh adapter, rebinds the indicator and selects the current
		// page on both the pager and the indicator.
		pagerAdapter = new FolderPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		viewPager.setCurrentItem(currentIndex);
		pageIndicator.selectPage(currentIndex);

		// This replaces any page change listener left from a previous refresh.
		viewPager
				.setOnPageChangeListener(new PageChangeListener(this));

		pagerAdapter.notifyDataSetChanged();

		Folder currFolderObj = getFolderAt(currentIndex);

		if (currFolderObj != null) {
			currFolderObj.onOpen();
			currFolderObj.relayout();
		}

		// With stored sort mode 4098, only folders holding an app from recentApps are re-sorted;
		// with any other mode, only the current folder is sorted by it.
		if (LauncherModel.sortMode == 4098) {
			updateFolderHighlights();
		} else {
			if (currFolderObj != null) {
				currFolderObj.sortBy(LauncherModel.sortMode);
			}
		}
		LauncherModel.saveSortMode();

		// After sorting, the current folder shows its default icon if needsDefaultIcon reports it
		// needs one.
		currFolderObj = getFolderAt(currentIndex);
		if (currFolderObj != null && currFolderObj.needsDefaultIcon(currFolderObj.getInfo())) {
			currFolderObj.showDefaultIcon();
		}
	}

	/**
	 * This requires onFinishInflate to have run and info to be non-null, since updateEmptyState
	 * reads both; passing true resets the panel alpha to 1.
	 */
	public void setCurrentFolder(FolderInfo info) {
		currentFolder = info;
		updateEmptyState(true);
	}

	private void syncCurrentIndex() {
		// The current folder is unregistered first, then registered again below only if the index
		// is in range.
		Launcher.getInstance().removeOpenFolder(getFolderFor(currentFolder));
		int ctFolders = folders.size();
		// If no folder in the list has currentFolder's id, currentIndex keeps its previous value.
		if (currentFolder != null) {
			for (int i = 0; i < folders.size(); i++) {
				if (folders.get(i).id == currentFolder.id) {
					currentIndex = i;
					break;
				}
			}
		}
		// For example, with 3 folders and a stale currentIndex of 5, the folder is left
		// unregistered.
		if (ctFolders > currentIndex) {
			Launcher.getInstance().setOpenFolder(getFolderFor(currentFolder));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Everything runs inside try, so a failure (for example, an empty folders list making
		// get(0) throw) skips the remaining steps but still reaches super.onDetachedFromWindow().
		try {
			FolderInfo info = folders.get(currentIndex);
			Folder sFolder = getFolderFor(info);
			info.opened = false;
			if (sFolder != null) {
				sFolder.onClose();
				Launcher.getInstance().removeOpenFolder(sFolder);
			}

			// The next open starts from page 0 unless refresh finds currentFolder elsewhere.
			currentIndex = 0;

			String prefName = AppSettings.getPrefsName();
			SharedPreferences prefs = AppSettings.getInstance().getContext().getSharedPreferences(prefName, 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(recommendFlagKey, false);
			editor.apply();

			if (moreMenu != null && moreMenu.isShowing()) {
				moreMenu.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDetachedFromWindow();
	}

	public final void onFolderShown() {
		Folder folder = getFolderAt(currentIndex);
		if (folder != null) {
			folder.onOpen();
		}
	}

	/**
	 * Shows the sort menu below the page indicator, highlighting the current
	 * sort mode.
	 */
	void showSortMenu() {
		// The popup is built once and reused; its three items are kept in fields so they can be
		// recoloured on every show.
		if (moreMenu == null) {
			View menuView = View.inflate(getContext(), 2130968671, null);
			menuView.setOnClickListener(new DismissPopupClickListener(this));
			sortItemFirst = (TextView) menuView.findViewById(2131624320);
			sortItemFirst.setOnClickListener(new ToolsMenuClickListener(this));
			sortItemSecond = (TextView) menuView.findViewById(2131624321);
			sortItemSecond.setOnClickListener(new SortMenuClickListener(this));
			sortItemThird = (TextView) menuView.findViewById(2131624322);
			sortItemThird.setOnClickListener(new ViewMenuClickListener(this));
			// The popup is full-screen and focusable; the background drawable lets outside touches
			// reach it, and colour 0 keeps it transparent.
			moreMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			moreMenu.setTouchable(true);
			moreMenu.setOutsideTouchable(true);
			moreMenu.setBackgroundDrawable(new ColorDrawable(0));
		}

		// The first item is highlighted for mode 4099, the second for 4097 and the third for 4098.
		int normalColor = getContext().getResources().getColor(2131296480);
		int selectedColor = getContext().getResources().getColor(2131296481);
		if (sortItemFirst != null) {
			sortItemFirst.setTextColor(LauncherModel.sortMode == 4099 ? selectedColor : normalColor);
		}
		if (sortItemSecond != null) {
			sortItemSecond.setTextColor(LauncherModel.sortMode == 4097 ? selectedColor : normalColor);
		}
		if (sortItemThird != null) {
			sortItemThird.setTextColor(LauncherModel.sortMode != 4098 ? normalColor : selectedColor);
		}

		// A popup that is already showing is dismissed first, so it reappears at the position
		// computed below.
		if (moreMenu.isShowing()) {
			moreMenu.dismiss();
		}

		Rect rect = new Rect();
		pageIndicator.getLocalVisibleRect(rect);
		// x is half the screen width and y is the bottom of the indicator's visible rectangle in
		// its own coordinates.
		moreMenu.showAtLocation(this, Gravity.NO_GRAVITY, DipUtils.getScreenWidth() / 2, rect.bottom);
		moreMenu.update();
	}

	/**
	 * Stores the sort mode and applies it to the current folder first, then
	 * to all other folders.
	 */
	void applySortMode(int sortMode) {
		LauncherModel.setSortMode(sortMode);
		Folder current = getFolderAt(currentIndex);
		if (current != null) {
			current.sortBy(sortMode);
		}
		// These two loops skip currentIndex, so the current folder, already sorted above, is not
		// sorted twice; the upper bound is folderCount from the last refresh.
		for (int i = 0; i < currentIndex; i++) {
			Folder folder = getFolderAt(i);
			if (folder != null) {
				folder.sortBy(sortMode);
			}
		}
		for (int i = currentIndex + 1; i < folderCount; i++) {
			Folder folder = getFolderAt(i);
			if (folder != null) {
				folder.sortBy(sortMode);
			}
		}
	}

	/**
	 * Adds each folder icon's info to folders once per id, resetting its Folder view first;
	 * entries with no info or no contents are skipped.
	 */
	private void loadFolderIcons() {
		ArrayList<FolderIcon> iconList = Launcher.getInstance().folderIcons;
		if (iconList != null && iconList.size() > 0) {
			for (FolderIcon icon : iconList) {
				FolderInfo info = icon.getFolderInfo();
				if (info == null || info.contents == null) {
					continue;
				}

				// An empty folder is kept only if it is the game folder and game faster is
				// enabled; an ordinary empty folder is dropped.
				if (info.contents.size() <= 0) {
					if (info.folderType != Launcher.gameFolderType
							|| !Launcher.getInstance()
									.isGameFasterEnabled()) {
						continue;
					}
				}
				long id = info.id;
				if (loadedFolderIds != null && !loadedFolderIds.contains(id)) {
					Folder folder = getFolderFor(info);
					if (folder != null) {
						folder.resetState();
					}
					folders.add(info);
					if (loadedFolderIds != null) {
						loadedFolderIds.add(id);
					}
				}
			}
		}
	}

	/**
	 * Uses the same filter as loadFolderIcons; because icon ids are already in loadedFolderIds, a
	 * group folder sharing an id with an icon folder is not added again.
	 */
	private void loadGroupFolders() {
		ArrayList<GroupFolder> groupList = Launcher.getInstance().groupFolders;
		if (groupList != null && groupList.size() > 0) {
			for (GroupFolder group : groupList) {
				FolderInfo info = group.getFolderInfo();
				if (info == null || info.contents == null) {
					continue;
				}

				if (info.contents.size() <= 0) {
					if (info.folderType != Launcher.gameFolderType
							|| !Launcher
									.getInstance().isGameFasterEnabled()) {
						continue;
					}
				}
				long id = info.id;
				if (loadedFolderIds != null && !loadedFolderIds.contains(id)) {
					Folder folder = getFolderFor(info);
					if (folder != null) {
						folder.resetState();
					}

					folders.add(info);

					if (loadedFolderIds != null) {
						loadedFolderIds.add(id);
					}
				}
			}
		}
	}

	/**
	 * Each folder that holds any app from recentApps is sorted by mode 4098; the inner loop stops
	 * at the first match, so each folder is sorted at most once and the others keep their order.
	 */
	private void updateFolderHighlights() {
		for (int i = 0; i < folderCount; i++) {
			Folder currFolder = getFolderAt(i);
			if (currFolder != null) {
				FolderInfo currInfo = currFolder.getInfo();
				final int size = LauncherModel.recentApps
						.getCount();

				for (int j = 0; j < size; j++) {
					final AppInfo info = LauncherModel.recentApps
							.getItem(j);
					if (info != null && currInfo.contains(info)) {
						currFolder.sortBy(4098);
						break;
					}
				}
			}
		}
	}

	/**
	 * Linear search of the launcher's folder icons by id; returns null when no icon matches or the
	 * matching icon has no Folder.
	 */
	private static Folder findFolderByIcon(FolderInfo info) {
		ArrayList<FolderIcon> iconList = Launcher.getInstance().folderIcons;
		Folder folder = null;
		if (iconList != null && iconList.size() > 0) {
			FolderIcon icon = null;
			for (FolderIcon i : iconList) {
				if (i.getFolderInfo().id == info.id) {
					icon = i;
					break;
				}
			}

			if (icon != null && icon.getFolder() != null) {
				folder = icon.getFolder();
			}
		}

		return folder;
	}

	private Folder getFolderFor(FolderInfo info) {
		Folder folder = null;

		// In this branch, group folders are searched first and folder icons serve as the fallback,
		// and info is marked opened, so even a plain lookup through getFolderAt sets that flag.
		if (useGroupFolders) {
			ArrayList<GroupFolder> groupList = Launcher.getInstance().groupFolders;
			if (groupList != null && groupList.size() > 0) {
				GroupFolder group = null;
				for (GroupFolder g : groupList) {
					if (g.getFolderInfo().id == info.id) {
						group = g;

						// When the info holds more items than the group folder's view, the counts
						// are logged and the view is rebound to the info so it catches up.
						if (info.contents.size() > g.getFolder().getItemCount()) {
							ErrorLogger.logWarn(info.title + ", " + info.contents.size() + " , " + g.getFolder().getItemCount());
							g.getFolder().bind(info);
						}

						break;
					}
				}

				if (group != null && group.getFolder() != null) {
					folder = group.getFolder();
				}
			}

			if (folder == null) {
				folder = findFolderByIcon(info);
			}

			if (info != null) {
				info.opened = true;
			}
		} else {
			// Without group folders, only folder icons are searched and opened is left untouched.
			folder = findFolderByIcon(info);
		}

		return folder;
	}

	Folder getFolderAt(int index) {
		// An index past the end gives null; a negative index is not checked and makes get() throw.
		if (folders == null || index >= folders.size()) {
			return null;
		}
		FolderInfo info = folders.get(index);
		return getFolderFor(info);
	}

	final void showFolderAt(int index) {
		viewPager.setCurrentItem(index);
	}

	/**
	 * A page switch fades the new folder's content in.
	 */
	final void animateFolderSwitch(boolean animate) {
		if (!animate) {
			return;
		}
		// The content starts at half opacity and fades to full over 200 ms; with animate false,
		// nothing changes.
		contentContainer.setAlpha(0.5f);
		contentContainer.animate().alpha(1f).setDuration(200).start();
	}

	@Override
	public final void hideDimView() {
		dimView.setVisibility(View.GONE);
	}

	@Override
	public final void showDimView() {
		dimView.setVisibility(View.VISIBLE);
	}
	
	public final void refreshPageIndicator() {
		pageIndicator.updateTitles();
	}

	public final FolderInfo getCurrentFolder() {
		return currentFolder;
	}

	/**
	 * Show name edit.
	 */
	public final void showNameEdit() {
		// The empty panel is hidden while the editor is up, and hideNameEdit restores it; the
		// memory panel is not touched here.
		nameEdit.show();
		nameEdit.setVisibility(View.VISIBLE);
		if (gameFasterEmptyLayout != null) {
			gameFasterEmptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Update empty layout status.
	 * 
	 * @param needRefreshAlpha
	 *            Need to refresh alpha.
	 */
	public final void updateEmptyState(boolean needRefreshAlpha) {
		// Both panels are hidden first, so at most one of them ends up visible; this requires
		// currentFolder to be non-null.
		gameFasterEmptyLayout.setVisibility(View.GONE);
		memoryLayout.setVisibility(View.GONE);
		// Only the game folder with game faster enabled gets a panel; any other folder leaves both
		// hidden.
		if (currentFolder.folderType == Launcher.gameFolderType
				&& Launcher.getInstance()
						.isGameFasterEnabled()) {
			// A non-empty game folder shows the memory text, with __MEM__ replaced by the
			// formatted available memory.
			if (currentFolder.contents.size() > 0) {
				String mem = Launcher.getInstance().formatMemorySize(
						(float) memoryInfo.getAvailableMemory());

				String text = getResources().getString(R.string.folder_memory_text);
				text = text.replace("__MEM__", mem);

				memoryText.setText(text);
				memoryLayout.setVisibility(View.VISIBLE);
			} else {
				// Contents and the bound view can disagree, so the empty panel is shown only when
				// the Folder view also holds no items.
				Folder folder = getFolderFor(currentFolder);
				if (folder != null && folder.getItemCount() > 0) {
					gameFasterEmptyLayout.setVisibility(View.GONE);
				} else {
					gameFasterEmptyLayout.setVisibility(View.VISIBLE);
					// With needRefreshAlpha false, the panel keeps the alpha last set by
					// updateEmptyLayoutAlpha.
					if (needRefreshAlpha) {
						gameFasterEmptyLayout.setAlpha(1.0f);
					}
				}
			}
		}
	}

	public void setGameFasterEmptyLayoutGone() {
		if (gameFasterEmptyLayout != null) {
			gameFasterEmptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A hidden or missing memory panel counts as height 0.
	 */
	public final int getMemoryLayoutHeight() {
		int retVal = 0;
		if (memoryLayout != null && memoryLayout.getVisibility() == View.VISIBLE) {
			retVal = memoryLayout.getHeight();
		}
		
		return retVal;
	}
}
