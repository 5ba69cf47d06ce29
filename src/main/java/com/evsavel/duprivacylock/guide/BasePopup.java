/*
 * Abstract base for full-screen popups. Subclasses build contentView and popupWindow in show(),
 * and this class supplies closing by back key, a second menu press or a touch outside the content.
 * onDismiss clears both references and the menu counter, so every new show() starts fresh.
 */
package com.evsavel.duprivacylock.guide;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 基础弹窗父类,定义了点击事件执行的方法
 * 
 */
public abstract class BasePopup implements View.OnKeyListener, View.OnTouchListener, PopupWindow.OnDismissListener {

	/**
	 * Counts menu presses since the last dismissal. It is reset in onDismiss.
	 */
	private int menuPressCount = 0;

	protected View contentView = null;
	protected PopupWindow popupWindow = null;

	/**
	 * Implementations must assign contentView and popupWindow, since the dismissal logic here only
	 * acts when they are set.
	 */
	abstract public void show();

	/** 关闭弹窗,并显示自身 */
	public final void close() {
		// close() dismisses any current window and then always calls show() again, so it rebuilds
		// and redisplays the popup.
		if (popupWindow != null || contentView != null) {
			dismissWindow();
		}
		show();
	}

	protected final void dismissWindow() {
		try {
			// The reference is cleared only when the window was actually showing.
			if (null != popupWindow && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDismiss() {
		menuPressCount = 0;
		popupWindow = null;
		contentView = null;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The second menu press dismisses the popup. Presses after the second do not, because the
		// counter only goes back to 0 when the popup is dismissed.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menuPressCount++;
			if (menuPressCount == 2) {
				if (popupWindow != null) {
					dismissWindow();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) // 处理返回事件
		{
			if (popupWindow != null && popupWindow.isShowing()) {
				dismissWindow();
			}
		}
		// Always returns false, so key events still reach other handlers after the popup is
		// closed.
		return false;
	}

	/** 触摸屏幕空白处,取消显示 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		boolean returenValue = false;

		// A touch-down outside the content bounds counts as outside. For example, with a
		// 400‑px‑wide view, x = -5 or x = 400 dismisses, while x = 399 does not. ACTION_OUTSIDE
		// events are handled the same way.
		if (((contentView != null) && (event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= contentView
				.getWidth()) || (y < 0) || (y >= contentView.getHeight())))) {

			if (popupWindow != null && popupWindow.isShowing()) {
				dismissWindow();
				returenValue = true;
			}

		} else if (contentView != null && event.getAction() == MotionEvent.ACTION_OUTSIDE) {

			if (popupWindow != null && popupWindow.isShowing()) {
				dismissWindow();
				returenValue = true;
			}

		}
		// True only when this touch actually dismissed a showing window, which consumes the event.
		return returenValue;
	}

}
