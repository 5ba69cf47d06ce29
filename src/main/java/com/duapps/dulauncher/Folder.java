package com.duapps.dulauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
public class Folder extends LinearLayout implements DragSource2, View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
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
		info.opened = true;
	}

	public void onOpen() {
		if (contentView != null) {
			contentView.requestLayout();
		}
	}

	/** The folder was taken off the screen. */
	public void onClose() {
		if (info != null) {
			info.opened = false;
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
