/*
 * Click listener whose only action is dismissing the wizard's toast.
 */
package com.baidu.dulauncher.setdefault;

import android.view.View;

/**
 * 切换默认桌面引导提示事件
 */
final class DefaultActionClickListener implements View.OnClickListener {

  DefaultActionClickListener() {
  }

  @Override
  public final void onClick(final View v) {
    DefaultLauncherWizard.dismissToast();
  }

}
