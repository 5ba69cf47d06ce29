/*
 * A trash-can drop target that is added as its own sub-panel window through WindowManager and
 * removed again with detachFromWindow. While an item is dragged over it, the dragged image is
 * tinted through a colour-filtered paint and the open-can images are shown; leaving restores the
 * closed-can images and clears the tint. A drop removes the item through launcher.shortcutHandler,
 * with a notice dialog for the app-drawer shortcut and a confirmation dialog for non-empty
 * folders. setLauncher must be called before onDrop or isDropEnabled, because both use launcher.
 */
package com.duapps.dulauncher.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.Launcher;

import com.duapps.dulauncher.AppInfo;
import unnamed.CancelFolderDeleteListener;
import unnamed.DeleteAppDrawerListener;
import com.duapps.dulauncher.DragController;
import com.duapps.dulauncher.DragSource2;
import com.duapps.dulauncher.DragView;
import com.duapps.dulauncher.Dragable;
import com.duapps.dulauncher.UserFolderInfo;
import com.duapps.dulauncher.ItemInfo;
import unnamed.RenameFolderListener;

/**
 * 删除期、再见区的删除区域，在拖动是短暂出现
 */
public class DeleteZone extends ImageView implements Dragable {
	/**
	 * Set by setLauncher; the static getLauncher reads it from a given instance.
	 */
	private Launcher launcher;
	
	private DragController dragController;
	private WindowManager windowManager;
	private boolean attached = false;

	private final RectF rect = new RectF();
	/**
	 * Handed to the DragView during hover. SRC_ATOP tints only the opaque pixels of the drag image
	 * with the delete_color_filter colour.
	 */
	private final Paint paint = new Paint();

	public static Launcher getLauncher(DeleteZone view) {
		return view.launcher;
	}

	public DeleteZone(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
		int filterColor = context.getResources().getColor(R.color.delete_color_filter);
		paint.setColorFilter(new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP));
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}

	public DeleteZone(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean acceptDrop(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		// Every drop is accepted, so the acceptDrop checks in onDrop, onDragEnter and onDragExit
		// always pass.
		return true;
	}

	@Override
	public boolean onDrop(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		ItemInfo item = (ItemInfo) dragInfo;
		// An item whose id is -1 is reported as handled without anything being removed.
		if (item.id == -1) {
			return true;
		}

		if (!acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
			return true;
		}

		// The app-drawer shortcut is recognised by its intent action. The non-cancelable dialog is
		// shown, and the item is removed right away without waiting for the OK button.
		if (dragInfo instanceof AppInfo && ("daldato.intent.action.shortcut.appdrawer".equals(((AppInfo) dragInfo).intent.getAction()))) {
			Resources res = getResources();
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(res.getString(R.string.delete_app_drawer_msg))
					.setTitle(res.getString(R.string.notice)).setCancelable(false)
					.setPositiveButton(R.string.btn_ok, new DeleteAppDrawerListener(this));

			builder.create().show();
			launcher.shortcutHandler.removeItem((ItemInfo) dragInfo);
		} else {
			// For a folder with contents, only a dialog with cancel and rename buttons is shown
			// and false is returned, so nothing is removed here. An empty folder falls through to
			// removal.
			if(dragInfo instanceof UserFolderInfo && !((UserFolderInfo) dragInfo).contents.isEmpty()){
			    String message=getResources().getString(R.string.delete_alert_folder_msg);
			    String title=getResources().getString(R.string.delete_alert_folder_title);
				AlertDialog.Builder builder=new AlertDialog.Builder(getContext())
										   .setMessage(message)
										   .setTitle(title)
										   .setNegativeButton(R.string.cancel_action, new CancelFolderDeleteListener(this))
										   .setPositiveButton(R.string.rename_action, new RenameFolderListener(this,dragInfo));
				AlertDialog alert=builder.create();
				alert.show();
				return false;
			}
			
			launcher.shortcutHandler.removeItem((ItemInfo) dragInfo);
		}
		return true;
	}

	@Override
	public void onDragEnter(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		if (acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
			// Installs the tint paint on the dragged image while it is over the zone.
			dragView.setPaint(paint);
			setImageResource(R.drawable.trashcan_workspace_open);
			setBackgroundResource(R.drawable.trashcan_bg_hover);
		}
	}

	@Override
	public void onDragOver(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
	}

	@Override
	public void onDragExit(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		if (acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
			setImageResource(R.drawable.trashcan_workspace_close);
			setBackgroundResource(R.drawable.trashcan_bg);
			// Clearing the paint removes the tint once the drag leaves.
			dragView.setPaint(null);
		}
	}

	@Override
	public void onDragEnd(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
	}

	@Override
	public void onDropCompleted(DragSource2 target, Object dragInfo) {
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public void setDragController(DragController dragController) {
		this.dragController = dragController;
	}

	public void attachToWindow(IBinder token){
		// The flag makes repeated calls add the view at most once until detachFromWindow resets
		// it.
		if(!attached){
			int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			// A sub-panel window is attached to the window named by token. It is laid out full
			// width and content height at the top left, is translucent, and may extend outside the
			// screen limits.
			int winType = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,  
					WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, winType, flags,  
					PixelFormat.TRANSLUCENT);
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;  
			layoutParams.token = token;
			mLayoutParams = layoutParams;

			windowManager.addView(this, layoutParams);
			attached = true;
			
			// Each attach starts with the closed-can images.
			setImageResource(R.drawable.trashcan_workspace_close);
			setBackgroundResource(R.drawable.trashcan_bg);
		}
	}

	public void detachFromWindow() {
		if (attached) {
			windowManager.removeView(this);
			attached = false;
		}
	}

	@Override
	public boolean isDropEnabled() {
		// Drops are enabled only while the all-apps view is hidden and this zone is visible.
		boolean workspace = !launcher.isAllAppsVisible();
		return workspace && getVisibility() == View.VISIBLE;
	}

}
