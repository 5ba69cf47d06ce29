/*
 * Drop zone in the drawer bar that adds a dragged item to the desktop through
 * DrawerBar.addToDesktop. It accepts drops only while the all-apps view is showing and the zone
 * itself is visible. On entry it highlights and posts message 2 to its HomeHandler after 300 ms;
 * exit, drop and drag end each remove that pending message. setDrawerBar must be called before any
 * drag, because isDropEnabled and onDrop both read the bar.
 */
package com.duapps.dulauncher.view.drawer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.duapps.dulauncher.R;

import com.duapps.dulauncher.DragSource2;
import com.duapps.dulauncher.Dragable;
import com.duapps.dulauncher.DragView;
import unnamed.HomeHandler;
import com.duapps.dulauncher.ItemInfo;

/**
 * 抽屉页底部工具条添加到桌面控件
 *
 */
public class DrawerBarHome extends ImageView implements Dragable {
	private DrawerBar drawerBar;

	public static DrawerBar getDrawerBar(DrawerBarHome home) {
		return home.drawerBar;
	}

	public DrawerBarHome(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawerBarHome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean acceptDrop(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		// Position and payload are ignored; acceptance depends only on visibility.
		return isDropEnabled();
	}

	@Override
	public boolean onDrop(DragSource2 source, int x, int y, int xOffset, int yOffset,
			DragView view, Object dragInfo) {
		// Cancels the delayed message so it cannot fire after the item has been dropped.
		handler.removeMessages(2);
		drawerBar.addToDesktop((ItemInfo) dragInfo);
		return true;
	}

	@Override
	public void onDragEnter(DragSource2 source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		boolean accept = acceptDrop(source, x, y, xOffset, yOffset, dragView,
				dragInfo);

		if (accept) {
			setBackgroundResource(R.drawable.drawer_bar_drag_home_bg);
			// Message.obtain binds the handler as target. Every other drag callback removes
			// messages with what 2, so this fires only if the drag lingers 300 ms.
			Message msg = Message.obtain(handler, 2);
			handler.sendMessageDelayed(msg, 300);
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
		// Guarded by the same test as onDragEnter, so it undoes only the highlight and message
		// that entry set.
		if (accept) {
			dragView.setPaint(null);
			setBackgroundDrawable(null);
			handler.removeMessages(2);
		}
	}

	@Override
	public void onDragComplete(DragSource2 source, Object dragInfo) {
	}

	@Override
	public void onDragEnd(DragSource2 source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		handler.removeMessages(2);
	}

	public void setDrawerBar(DrawerBar drawerBar) {
		this.drawerBar = drawerBar;
	}

	@Override
	public boolean isDropEnabled() {
		return drawerBar.launcher.isAllAppsVisible() && getVisibility() == View.VISIBLE;
	}

	/**
	 * Field initializer runs during construction, so the handler exists before any drag callback
	 * can use it.
	 */
	Handler handler = new HomeHandler(this);

}
