/*
 * Shows a popup window anchored to the launcher's workspace, then plays the slide-in animation on
 * the popup content. Until the workspace has a non-zero bottom, it reposts itself every 200 ms.
 */
package com.baidu.dulauncher.setdefault;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

/**
 * 弹出PopupWdindow的Runnable
 */
final class PopupShowRunnable implements Runnable {
  /**
   * Launcher对象
   */
  private Launcher launcher;

  /**
   * PopupWindow对象
   */
  private PopupWindow window;

  PopupShowRunnable(final DefaultLauncherWizard outerInstance, final Launcher pLauncher,
          final PopupWindow pWindow) {
    launcher = pLauncher;
    window = pWindow;
  }

  @Override
  public final void run() {
    try {
      View v = launcher.findViewById(R.id.workspace);
      if (v == null || v.getBottom() == 0) {
        // 布局尚未完成，稍后重试
        launcher.getHandler().postDelayed(this, 200);
        return;
      }
      int pos = 0;

      // The y offset is measured up from the screen bottom. For example, a 1920 px screen with a
      // 75 px status bar, a 126 px navigation bar and a workspace bottom at 1600 gives a pos of
      // 119; full-screen layouts subtract only the workspace bottom.
      if (!LayoutModeUtil.isFullScreenLayout()) {
        if (DipUtils.hasNavigationBar()) {
          pos = DipUtils.getScreenHeight() - DipUtils.getStatusBarHeight()
                  - DipUtils.getNavigationBarHeight() - v.getBottom();
        } else {
          pos = DipUtils.getScreenHeight() - DipUtils.getStatusBarHeight() - v.getBottom();
        }
      } else {
        pos = DipUtils.getScreenHeight() - v.getBottom();
      }
      window.showAtLocation(v, Gravity.BOTTOM, 0, pos);

      View rl = window.getContentView().findViewById(R.id.dl_pop_recommend);
      rl.startAnimation(AnimationUtils.loadAnimation(launcher, R.anim.dl_in_anim_from_bottom));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
