package com.duapps.dulauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.Launcher;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.DragController;
import com.duapps.dulauncher.DragSource2;
import unnamed.FlingHelper;
import com.duapps.dulauncher.FolderInfo;

/**
 * Popup view listing a folder's items. A tap launches an item, and a long press starts a drag and
 * closes the folder. Clicking or long-pressing the view itself closes it.
 */
public class Folder extends LinearLayout implements DragSource2, View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, FolderInfo.FolderListener {
	public Launcher launcher;
	protected FolderInfo info;
	protected AbsListView contentView;
	protected DragController dragController;

	protected AppInfo pendingItem;


	public Folder(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAlwaysDrawnWithCacheEnabled(false);
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0x1000000);
		// Inset on every side of the background rectangle drawn in draw().
		padding = FlingHelper.dpToPx(context, 10);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = (AbsListView) findViewById(R.id.folder_content);
		contentView.setOnItemClickListener(this);
		contentView.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		launcher.closeFolder(this);
	}
	@Override
	public boolean onLongClick(View v) {
		launcher.closeFolder(this);
		launcher.showRenameDialog(info);
		return true;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final AppInfo item = (AppInfo) parent.getItemAtPosition(position);
		launcher.launchFolderItem(view, item, info);
	}
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Drags start only in touch mode. Returning false otherwise lets the list handle the long
		// press normally.
		if (view.isInTouchMode()) {
			// The delete zone is not shown while all apps is visible, or for itemType 2001.
			if (!launcher.isAllAppsVisible() && info.itemType != 2001) {
				launcher.showDeleteZone();//显示删除区域
			}
			AppInfo item = (AppInfo) parent.getItemAtPosition(position);
			AppInfo dragInfo = item;
			// Items dragged out of the all-apps container are copied and detached from it
			if (info.container == -300L) {
				dragInfo = new AppInfo(item);
				dragInfo.container = -1L;
			}
			// The drag starts from the item view while it is still attached. The folder or
			// all-apps view is closed only afterwards.
			dragController.startDrag(view, this, dragInfo, DragController.DRAG_ACTION_MOVE);
			if (launcher.isAllAppsVisible()) {
				launcher.closeAllApps();
			} else {
				launcher.closeFolder(this);
			}
			// Keeps the original item, not the detached copy handed to the drag.
			pendingItem = item;
			return true;
		}
		return false;
	}
	@Override
	public void onDropCompleted(View target, boolean success) {
		//DON NOT CLOSE FOLDER!!!
	}

	public void setDragController(DragController dragController) {
		this.dragController = dragController;
	}
	/**
	 * Only ListView and GridView receive the adapter. Any other AbsListView is left without one.
	 */
	public void setContentAdapter(BaseAdapter adapter) {
		if (contentView instanceof ListView) {
			((ListView) contentView).setAdapter(adapter);
		} else if (contentView instanceof GridView) {
			((GridView) contentView).setAdapter(adapter);
		}
	}
	/**
	 * Precondition: an adapter has already been set through setContentAdapter.
	 */
	public void refresh() {
		BaseAdapter adapter = (BaseAdapter) contentView.getAdapter();
		adapter.notifyDataSetChanged();
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public FolderInfo getInfo() {
		return info;
	}
	public void setInfo(FolderInfo info) {
		this.info = info;
	}

	/** Shows the folder's items. */
	public void bind(FolderInfo info) {
		setInfo(info);
		info.setFolder(this);
		info.addListener(this);
		itemViews.clear();
		for (AppInfo item : info.contents) {
			itemViews.add(createItemView(item));
		}
		recommend.bindFolder(this);
	}

	/** The folder view of the newer folder icons and groups (a user folder). */
	public static Folder create(Launcher launcher) {
		return com.duapps.dulauncher.view.UserFolder.create(launcher);
	}

	/** Set while a folder view puts an item back itself: the add then makes no item view here. */
	public boolean suppressUpdate;
	private final ArrayList<View> itemViews = new ArrayList<View>();
	private final ArrayList<AppInfo> hiddenItems = new ArrayList<AppInfo>();
	private GroupFolder groupFolder;
	private FolderIcon folderIcon;

	public void setGroupFolder(GroupFolder groupFolder) {
		this.groupFolder = groupFolder;
	}

	public void setFolderIcon(FolderIcon folderIcon) {
		this.folderIcon = folderIcon;
	}

	/** One view per item, in the folder's order: the item's icon on top of its title, tagged with it. */
	public ArrayList<View> getItemViews() {
		return itemViews;
	}

	public int getItemCount() {
		return itemViews.size();
	}

	/** A folder holds at most a page of its grid (4 columns, 4 rows). */
	public boolean isFull() {
		return info != null && info.contents.size() >= 16;
	}

	/** While the folder is open its icon takes no drops (the open folder does). */
	public boolean isLocked() {
		return info != null && info.opened;
	}

	/** An item flying into the folder: its view stays hidden until showItem. */
	public void hideItem(AppInfo item) {
		hiddenItems.add(item);
		View v = findItemView(item);
		if (v != null) {
			v.setVisibility(View.INVISIBLE);
		}
	}

	public void showItem(AppInfo item) {
		hiddenItems.remove(item);
		View v = findItemView(item);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	/** A drop into the folder is about to be added: the views are brought up to the contents. */
	public void prepareDrop() {
		if (info != null && itemViews.size() != info.contents.size()) {
			bind(info);
		}
	}

	/** Rebinds the folder, each item taken from the model's items by id where it is there. */
	public void reload(HashMap itemsById) {
		if (info == null) {
			return;
		}
		for (int i = 0; i < info.contents.size(); i++) {
			Object fresh = itemsById.get(info.contents.get(i).id);
			if (fresh instanceof AppInfo) {
				info.contents.set(i, (AppInfo) fresh);
			}
		}
		bind(info);
	}

	private View findItemView(AppInfo item) {
		for (View v : itemViews) {
			if (v.getTag() == item) {
				return v;
			}
		}
		return null;
	}

	private View createItemView(AppInfo item) {
		TextView view = new BubbleTextView(getContext());
		IconCache iconCache = launcher != null ? launcher.getIconCache() : null;
		view.setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(item.getIcon(iconCache)), null, null);
		view.setText(item.title);
		view.setTag(item);
		if (hiddenItems.contains(item)) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	@Override
	public void onItemAdded(AppInfo item) {
		if (!suppressUpdate) {
			int index = info.contents.indexOf(item);
			itemViews.add(index < 0 || index > itemViews.size() ? itemViews.size() : index, createItemView(item));
		}
		if (getParent() != null && contentView != null && contentView.getAdapter() != null) {
			refresh();
		}
	}

	@Override
	public void onItemRemoved(AppInfo item) {
		View v = findItemView(item);
		if (v != null) {
			itemViews.remove(v);
		}
		if (getParent() != null && contentView != null && contentView.getAdapter() != null) {
			refresh();
		}
	}

	@Override
	public void onTitleChanged(CharSequence title) {
	}

	@Override
	public void onItemsChanged() {
	}

	@Override
	public void onBadgeCountChanged(AppInfo item, int count) {
	}

	/** The folder was put on the screen: it lays out (and fills) its list. */
	public void onOpen() {
		if (contentView != null) {
			relayout();
		}
		recommend.onPrepare();
	}

	/** The recommended app of a category's folder, in the cell after the folder's apps. */
	private final com.baidu.launcher.i18n.folder.recommend.RecommendCallback recommend =
			new com.baidu.launcher.i18n.folder.recommend.FolderRecommendView();

	/** The folder's category (its recommendation slot), or -1 for a folder with no slot. */
	public int getFolderIndex() {
		return info == null || getContent() == null ? -1 : info.category;
	}

	public boolean isOpened() {
		return info != null && info.opened;
	}

	/** The grid after the folder's apps that holds its recommendation. */
	public CellLayout getContent() {
		return (CellLayout) findViewById(R.id.folder_recommend_grid);
	}

	public ViewGroup getRecommendContainer() {
		return (ViewGroup) android.view.LayoutInflater.from(getContext()).inflate(R.layout.folder_recommend_app, null);
	}

	/** The folder was taken off the screen. */
	public void onClose() {
		if (info != null) {
			info.opened = false;
			if (info.getFolder() != this) {
				info.removeListener(this);
			}
		}
	}
	@Override
	public boolean isDragLocked() {
		return false;
	}
	@Override
	public void endDragSource() {
		launcher.hideDeleteZone();
	}

	public void relayout() {
		contentView.requestLayout();
	}

	/** Sort orders of the folder pager's menu: by name, by use, by install time (newest first). */
	public static final int SORT_BY_NAME = 4097;
	public static final int SORT_BY_USE = 4098;
	public static final int SORT_BY_INSTALL = 4099;

	public void sortBy(int sortMode) {
		if (info == null) {
			return;
		}
		java.util.Collections.sort(info.contents, sortMode == SORT_BY_INSTALL ? LauncherModel.installTimeComparator
				: sortMode == SORT_BY_USE ? RecentApps.useComparator : LauncherModel.appNameComparator);
		bind(info);
		if (contentView != null && contentView.getAdapter() != null) {
			refresh();
		}
	}

	/** The item views were made for another number of items than the folder holds now. */
	public static boolean shouldRefresh(Folder folder) {
		return folder.info != null && folder.getItemCount() != folder.info.contents.size();
	}

	/** The pager left this folder: the list goes back to its top. */
	public void clearLayout() {
		if (contentView != null) {
			contentView.setSelection(0);
		}
	}

	/** Forgets the item of a drag that started here. */
	public void resetState() {
		pendingItem = null;
	}

	public boolean accepts(FolderInfo folderInfo) {
		return folderInfo != null && folderInfo == info;
	}

	/** A drag started here and its item may have left the folder. */
	public boolean hasPendingChanges() {
		return pendingItem != null;
	}

	public void applyPendingChanges() {
		if (contentView != null && contentView.getAdapter() != null) {
			refresh();
		}
		pendingItem = null;
	}

	/** An empty folder shows the default folder art on its icon. */
	public boolean needsDefaultIcon(FolderInfo folderInfo) {
		return folderInfo != null && folderInfo.contents.isEmpty();
	}

	public void showDefaultIcon() {
		View icon = info == null ? null : (View) info.getFolderIcon();
		View image = icon == null ? null : icon.findViewById(R.id.folder_icon);
		if (image instanceof android.widget.ImageView) {
			((android.widget.ImageView) image).setImageDrawable(android.support.v4.app.v.i(2130838011));
		}
	}

	/** Drops the drawer pages kept for reuse, after a folder page was switched in. */
	public static void clearCache() {
		Launcher launcher = Launcher.getInstance();
		if (launcher != null && Launcher.getViewCache(launcher) != null) {
			Launcher.getViewCache(launcher).clear();
		}
	}
	public void requestWorkspaceFocus() {
		Workspace workspace = launcher.getWorkspaceView();
		View view = workspace.getChildAt(workspace.getCurrentScreen());
		view.requestFocus();
	}

	/**
	 * x and y are screen coordinates, truncated to int. The right and bottom edges are excluded by
	 * Rect.contains.
	 */
	public boolean containsPoint(float x, float y) {
		int[] location = new int[2];
		getLocationOnScreen(location);

		Rect rect = new Rect();
		rect.left = location[0];
		rect.top = location[1];
		rect.right = location[0] + getWidth();
		rect.bottom = location[1] + getHeight();

		return rect.contains((int) x, (int) y);
	}
	private int padding = 0;
	private Paint backgroundPaint;
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// Drawn before super.draw, so the background drawable and children paint over it. For
		// example, width 300 with padding 30 gives a rectangle from 30 to 270.
		canvas.drawRect(padding, padding, getWidth() - padding, getHeight() - padding, backgroundPaint);
		canvas.restore();
		super.draw(canvas);
	}
}
