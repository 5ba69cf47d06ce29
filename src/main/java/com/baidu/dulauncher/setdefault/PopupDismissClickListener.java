/*
 * Click listener that dismisses the given popup window; the manager argument is accepted, but only
 * the window is stored.
 */
package com.baidu.dulauncher.setdefault;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭弹窗的点击事件.
 */
final class PopupDismissClickListener implements View.OnClickListener {
  private PopupWindow window;

  PopupDismissClickListener(final SetDefaultManager outerInstance, final PopupWindow pWindow) {
    window = pWindow;
  }

  @Override
  public void onClick(final View v) {
    window.dismiss();
  }
}
