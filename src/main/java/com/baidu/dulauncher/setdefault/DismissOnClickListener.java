/*
 * Click listener that dismisses the popup window passed in; the wizard argument is accepted, but
 * only the window is stored.
 */
package com.baidu.dulauncher.setdefault;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 设为默认 popupWindow上面的取消点击事件
 */
final class DismissOnClickListener implements View.OnClickListener {
  private PopupWindow window;

  DismissOnClickListener(final DefaultLauncherWizard outerInstance, final PopupWindow pWindow) {
    window = pWindow;
  }

  /**
   * 点击关闭按钮的事件处理
   * @param v 被点击view
   */
  @Override
  public final void onClick(final View v) {
    window.dismiss();
  }
}
