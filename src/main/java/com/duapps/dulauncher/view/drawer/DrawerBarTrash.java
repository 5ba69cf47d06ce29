/*
 * Removal drop zone in the drawer bar. It rejects ItemInfo of type 2001 and apps from this
 * launcher's own package, and accepts everything else. While an accepted item hovers, it tints the
 * drag view and shows an open trash can on a red background. Dropping a user folder opens a dialog
 * with rename and cancel buttons; any other drop asks the bar to show the item's app details.
 */
package com.duapps.dulauncher.view.drawer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.duapps.dulauncher.R;

import com.duapps.dulauncher.AppInfo;
import unnamed.CancelFolderListener;
import com.duapps.dulauncher.DragSource2;
import com.duapps.dulauncher.Dragable;
import com.duapps.dulauncher.DragView;
import com.duapps.dulauncher.ItemInfo;
import unnamed.RenameFolderListener;

/**
 * 抽屉页底部工具条移除控件
 *

 */
public class DrawerBarTrash extends ImageView implements Dragable {
	/**
	 * Built once in the constructor and reused as the drag view's paint on each accepted entry.
	 */
	private final Paint paint = new Paint();
	private DrawerBar drawerBar;

	public static DrawerBar getDrawerBar(DrawerBarTrash trash) {
		return trash.drawerBar;
	}

	public DrawerBarTrash(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawerBarTrash(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// SRC_ATOP paints the filter color only over the drag view's existing pixels, keeping its
		// transparent areas clear.
		final int filterColor = context.getResources().getColor(
				R.color.delete_color_filter);
		paint.setColorFilter(new PorterDuffColorFilter(filterColor,
				PorterDuff.Mode.SRC_ATOP));
	}

	@Override
	public boolean acceptDrop(DragSource2 source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {

		/**
		 * 不允许拖本应用自身或类型为2001的项
		 */
		if (dragInfo instanceof ItemInfo) {
			ItemInfo info = (ItemInfo) dragInfo;
			boolean accept = false;

			if (info.itemType == 2001) {
				accept = false;
			} else if (dragInfo instanceof AppInfo
					&& isOwnPackageItem((AppInfo) dragInfo)) {
				accept = false;
			} else {
				accept = true;
			}

			return accept;
		}

		// Payloads that are not ItemInfo are accepted without further checks.
		return true;
	}

	private boolean isOwnPackageItem(AppInfo itemInfo) {
		// An item without an intent or component cannot be matched to a package, so it counts as
		// not this app's own.
		if (itemInfo == null || itemInfo.intent == null
				|| itemInfo.intent.getComponent() == null)
			return false;
		final String packageName = itemInfo.intent.getComponent()
				.getPackageName();
		return getContext().getPackageName().equals(packageName);
	}

	@Override
	public boolean onDrop(DragSource2 source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {

		// 控制拖拽停止时，拖拽区图片隐藏
		dragView.setVisibility(View.INVISIBLE);
		final ItemInfo info = (ItemInfo) dragInfo;
		// Item type 2 is handled as a user folder; the dialog's listeners receive this view and
		// the item.
		if (info.itemType == 2) {// userfolder
			AlertDialog.Builder aDialog = new AlertDialog.Builder(getContext());
			String msg = getResources().getString(
					R.string.remove_drawer_userfolder_msg);
			aDialog.setTitle(R.string.remove_drawer_userfolder_title)
					.setMessage(msg)
					.setPositiveButton(R.string.rename_action,
							new RenameFolderListener(this, info))

					.setNegativeButton(R.string.cancel_action,
							new CancelFolderListener(this)).create().show();
		} else {
			// showAppInfo opens details only for an AppInfo with a component, and always ends
			// dragging mode.
			drawerBar.showAppInfo(info);
		}
		// Reports the drop as handled in both branches.
		return true;
	}

	@Override
	public void onDragEnter(DragSource2 source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		boolean accept = acceptDrop(source, x, y, xOffset, yOffset, dragView,
				dragInfo);

		if (accept) {
			dragView.setPaint(paint);
			setImageResource(R.drawable.drawer_bar_trashcan_open);
			setBackgroundResource(R.color.trash_red);
		}
	}

	@Override
	public void onDragOver(DragSource2 source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
	}

	@Override
	public void onDragExit(DragSource2 source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		boolean accept = acceptDrop(source, x, y, xOffset, yOffset, dragView,
				dragInfo);
		if (accept) {
			// Clears the tint and restores the closed can, reversing onDragEnter under the same
			// acceptance test.
			dragView.setPaint(null);
			setImageResource(R.drawable.drawer_bar_trashcan_close);
			setBackgroundDrawable(null);
		}
	}

	@Override
	public void onDragComplete(DragSource2 source, Object dragInfo) {
	}

	@Override
	public void onDragEnd(DragSource2 source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {

	}

	public void setDrawerBar(DrawerBar drawerBar) {
		this.drawerBar = drawerBar;
	}

	@Override
	public boolean isDropEnabled() {
		// Same rule as the home zone, so neither zone takes drops while the drawer is hidden or
		// dragging mode is off.
		return drawerBar.launcher.isAllAppsVisible()
				&& getVisibility() == View.VISIBLE;
	}

}
