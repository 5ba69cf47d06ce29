/*
 * Dock of app icons held in one CellLayout of five cells: one row, or one column in landscape mode
 * without a transposed layout. Stored items are bound into their saved cells or a free one, and
 * dropped AppInfo items go under the finger and are saved with container -101. Package updates
 * remove, refresh or swap browser icons in place. setup and onFinishInflate must run first,
 * because launcher and cellLayout are used throughout. collectIcons scans the grid row by row, and
 * that order decides where relayoutIcons puts icons when the dock grows or is rearranged.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.launcher.i18n.browser.BrowserPopupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Editable hotseat icon
 */
public class Hotseat extends FrameLayout implements Dragable {

	/**
	 * Set by setup and used to create icon views, reach the icon cache and workspace, and save
	 * moves, so setup must come before binding or drops.
	 */
	private Launcher launcher;
	private CellLayout cellLayout;
	private int numColumns;
	private boolean isRtlLayout;
	/**
	 * Both values are read once at construction; together they select the right-to-left landscape
	 * indexing below.
	 */
	private boolean isLandscape;

	public Hotseat(Context context) {
		this(context, null);
	}

	public Hotseat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Hotseat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources r = context.getResources();
		isRtlLayout = r.getBoolean(R.bool.is_rtl_layout);
		Configuration config = context.getResources().getConfiguration();
		isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public void setup(Launcher l) {
		launcher = l;
	}

	private DragController dragController;

	public void setDragController(DragController controller) {
		dragController = controller;
	}

	/** Puts the dock's stored items (container -101) in their cells. */
	public void bindItems(ArrayList infos) {
		for (Object o : infos) {
			if (!(o instanceof AppInfo)) {
				continue;
			}
			AppInfo info = (AppInfo) o;
			// The saved cell is kept if it lies inside the grid and is empty. Otherwise, for
			// example cellX 7 on a five-cell row, findCellForSpan searches for a free 1x1 cell
			// into xy, and the item is skipped when the dock is full.
			int[] xy = new int[] {info.cellX, info.cellY};
			if (xy[0] < 0 || xy[0] >= cellLayout.getCountX() || xy[1] < 0 || xy[1] >= cellLayout.getCountY()
					|| cellLayout.getViewAt(xy[0], xy[1]) != null) {
				if (!cellLayout.findCellForSpan(xy, 1, 1)) {
					continue;
				}
			}
			View view = launcher.createAppView(info);
			cellLayout.addViewToCellLayout(view, -1, (int) info.id,
					new CellLayout.LayoutParams(xy[0], xy[1], 1, 1), true);
		}
	}

	private static String packageOf(Object item) {
		// Returns null for anything that is not an AppInfo with a target component, so such icons
		// never match.
		if (item instanceof AppInfo && ((AppInfo) item).getTargetComponent() != null) {
			return ((AppInfo) item).getTargetComponent().getPackageName();
		}
		return null;
	}

	/** Takes the icons of these apps' packages off the dock whose activity is not among apps (an update). */
	public void removeItems(ArrayList apps) {
		for (View view : collectIcons()) {
			String pkg = packageOf(view.getTag());
			// An icon is removed when some app shares its package, unless an app with its exact
			// component is also listed, which keeps it. For example, an icon for component A is
			// removed when only B of the same package is listed, and kept when A is listed.
			boolean gone = false;
			for (Object app : apps) {
				gone |= pkg != null && pkg.equals(packageOf(app));
				if (pkg != null && ((AppInfo) view.getTag()).getTargetComponent().equals(((AppInfo) app).getTargetComponent())) {
					gone = false;
					break;
				}
			}
			if (gone) {
				cellLayout.removeView(view);
			}
		}
	}

	/** Gives the dock's icons of these apps (just updated) their new icon and title. */
	public void addItems(ArrayList apps) {
		for (View view : collectIcons()) {
			String pkg = packageOf(view.getTag());
			for (Object app : apps) {
				// Only an icon with the same package and the same component is updated; its info
				// takes the new icon, and the view's drawable is rebuilt through the icon cache.
				if (pkg != null && pkg.equals(packageOf(app)) && view instanceof TextView
						&& ((AppInfo) view.getTag()).getTargetComponent().equals(((AppInfo) app).getTargetComponent())) {
					AppInfo info = (AppInfo) view.getTag();
					info.setIcon(((AppInfo) app).icon);
					((TextView) view).setText(((AppInfo) app).title);
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null,
							new IconDrawable(info.getIcon(launcher.getIconCache())), null, null);
				}
			}
		}
	}

	/**
	 * The dock's browsers (icons of apps that open web pages) become app, the browser chosen in the
	 * browser chooser: intent, title and icon, stored and shown.
	 */
	public void replaceBrowser(Context context, AppInfo app) {
		for (View view : collectIcons()) {
			// Browser icons that point at a component other than app's are rewritten, while app's
			// own icon is left as it is. The intent is copied, and the item is saved before the
			// view changes.
			if (view instanceof TextView && view.getTag() instanceof AppInfo
					&& BrowserPopupManager.isBrowser(((AppInfo) view.getTag()).intent)
					&& !app.getTargetComponent().equals(((AppInfo) view.getTag()).getTargetComponent())) {
				AppInfo info = (AppInfo) view.getTag();
				info.intent = new Intent(app.intent);
				info.title = app.title;
				info.setIcon(app.icon);
				LauncherModel.updateItemInDatabase(context, info);
				((TextView) view).setText(info.title);
				((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null,
						new IconDrawable(info.getIcon(launcher.getIconCache())), null, null);
			}
		}
	}

	private int[] dropCell(int x, int y) {
		int[] cell = new int[2];
		// Drop coordinates are relative to the hotseat, so the cell layout's offset is subtracted
		// before converting them to a cell.
		cellLayout.pixelToCell(x - cellLayout.getLeft(), y - cellLayout.getTop(), cell);
		return cell;
	}

	@Override
	public boolean acceptDrop(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		if (!(dragInfo instanceof AppInfo)) {
			return false;
		}
		int[] cell = dropCell(x, y);
		View there = cellLayout.getViewAt(cell[0], cell[1]);
		// Accepts an app when the target cell is empty, already holds the same item, or a free
		// cell exists elsewhere; findCellForSpan may overwrite cell, which is only a local array
		// here.
		return there == null || there.getTag() == dragInfo || cellLayout.findCellForSpan(cell, 1, 1);
	}

	/** An app dropped on the dock goes to the cell under the finger (or the first free one). */
	@Override
	public boolean onDrop(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		AppInfo info = (AppInfo) dragInfo;
		int[] cell = dropCell(x, y);
		View there = cellLayout.getViewAt(cell[0], cell[1]);
		// Same test as acceptDrop, except that here a free cell found by findCellForSpan replaces
		// the target cell.
		if (there != null && there.getTag() != info && !cellLayout.findCellForSpan(cell, 1, 1)) {
			return false;
		}
		// Removes the item's existing dock view, so a move within the dock does not leave a copy
		// behind.
		for (View view : collectIcons()) {
			if (view.getTag() == info) {
				cellLayout.removeView(view);
			}
		}
		View view = launcher.createAppView(info);
		info.cellX = cell[0];
		info.cellY = cell[1];
		cellLayout.addViewToCellLayout(view, -1, (int) info.id,
				new CellLayout.LayoutParams(cell[0], cell[1], 1, 1), true);
		// Saves the new cell with container -101 and screen 0.
		LauncherModel.moveItemInDatabase(launcher, info, -101L, 0, cell[0], cell[1]);
		return true;
	}

	final CellLayout getCellLayout() {
		return cellLayout;
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		// Icons live inside the cell layout, so the long-click listener is set there.
		cellLayout.setOnLongClickListener(l);
	}

	private boolean isRtlLandscape() {
		return isLandscape && isRtlLayout;
	}

	final int getIndexInLayout(int x, int y) {
		// In right-to-left landscape the dock is a column and the index runs against y: with 5
		// rows, y 0 gives 4. Otherwise the index is x.
		if (isRtlLandscape()) {
			x = cellLayout.getCountY() - y - 1;
		}
		return x;
	}

	final int getFirstIndex(int countX) {
		// In right-to-left landscape the first index is 0 and the last is countY - (countX + 1);
		// otherwise they are countX and 0.
		return isRtlLandscape() ? 0 : countX;
	}

	final int getLastIndex(int countX) {
		return isRtlLandscape() ? (cellLayout.getCountY() - (countX + 1)) : 0;
	}

	public final boolean canDropAt(int x) {
		LauncherApp.isDisableAllApps();
		return false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		LauncherApp app = LauncherApp.getInstance();
		LauncherConfig config = app.getConfigManager().getConfig();
		numColumns = config.hotseatCells;
		cellLayout = (CellLayout) findViewById(R.id.layout);
		// Both branches fix the shared config's cellCount at 5; only the grid's orientation
		// differs.
		if (config.isLandscapeMode && !config.transposeLayout) {
			config.cellCount = 5;
			cellLayout.setGridSize(1, (int) config.cellCount);
		} else {
			config.cellCount = 5;
			cellLayout.setGridSize((int) config.cellCount, 1);
		}
		cellLayout.setIsHotseat(true);
		// The dock starts with an empty grid; items arrive later through bindItems.
		this.clearLayout();
	}

	final void clearLayout() {
		cellLayout.removeAllViewsInLayout();
		LauncherApp.isDisableAllApps();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the workspace is in edit mode, every touch is taken by the dock instead of its
		// icons.
		return launcher.getWorkspace().isInEditMode();
	}

	public void setNumHotseatIcons(int cells) {
		// Counts of zero or less are ignored; otherwise the shared config and the grid take the
		// new size.
		if (cells > 0) {
			LauncherApp app = LauncherApp.getInstance();
			LauncherConfig config = app.getConfigManager().getConfig();
			config.cellCount = cells;
			int actualWidth = config.cellWidth;
			int actualHeight = config.cellHeight;
			float cellCount = config.cellCount;
			if (config.isLandscapeMode && !config.transposeLayout) {
				cellLayout.setGridSize(1, (int) config.cellCount);
			} else {
				cellLayout.setGridSize((int) config.cellCount, 1);
			}
		}
	}

	/**
	 * 添加热区图标
	 */
	public final void addHotseatIcon() {

		List<View> currentIcons = collectIcons();
		int currentNum = currentIcons.size();
		// The dock holds at most 5 icons: 3 icons are laid out again in a 4-cell grid, and with 5
		// icons nothing changes.
		if ((currentNum + 1) <= 5) {
			int newnum = currentNum + 1;
			relayoutIcons(newnum, currentIcons);
		}
	}

	/**
	 * hotseat去拓空间
	 */
	public final void growHotseat() {
		// Unlike addHotseatIcon, only the grid grows here; the icons keep their cells.
		int currentNum = collectIcons().size();
		if ((currentNum + 1) <= 5) {
			int newnum = currentNum + 1;
			setNumHotseatIcons(newnum);
		}
	}

	/**
	 * 重新重排列已存的图标
	 */
	public final void rearrangeIcons() {
		List<View> currentIcons = collectIcons();
		int currentNum = currentIcons.size();
		// Resizes the grid to the current icon count and places the icons in it again.
		relayoutIcons(currentNum, currentIcons);
	}

	/**
	 * 重新布局图标
	 */
	private void relayoutIcons(int newnum, List<View> currentIcons) {

		// The icons were collected before the grid is resized and cleared, so each view can be
		// re-added, in collection order, in the cell findCellForSpan finds once the previous views
		// are placed.
		setNumHotseatIcons(newnum);
		int[] xy = new int[2];
		cellLayout.setUseTempCoords(false);
		cellLayout.removeAllViews();
		for (int i = 0; i < currentIcons.size(); i++) {
			View view = currentIcons.get(i);
			cellLayout.findCellForSpan(xy, 1, 1);
			((CellLayout.LayoutParams) view.getLayoutParams()).isLockedToGrid = true;
			CellLayout.LayoutParams params = (CellLayout.LayoutParams) view.getLayoutParams();
			params.cellX = xy[0];
			params.cellY = xy[1];

			ItemInfo info = (ItemInfo) view.getTag();
			// Only a changed cell is saved, with the loop index passed as the screen argument.
			if (info.cellX != xy[0] || info.cellY != xy[1]) {
				info.cellX = xy[0];
				info.cellY = xy[1];
				LauncherModel.moveItemInDatabase(launcher, info, -101L, i,
						info.cellX, info.cellY);
			}
			cellLayout.addViewToCellLayout(view, -1, (int) info.id, params, true);
		}
	}

	/**
	 * @return 收集当前的所有热区图标
	 */
	private List<View> collectIcons() {

		List<View> currentIcons = new ArrayList<View>();
		// Visits the cells row by row, left to right within each row.
		for (int i = 0; i < cellLayout.getCountY(); i++) {
			for (int j = 0; j < cellLayout.getCountX(); j++) {
				View currentView = cellLayout.getViewAt(j, i);
				if (currentView != null) {
					currentIcons.add(currentView);
				}
			}
		}
		return currentIcons;
	}
}
