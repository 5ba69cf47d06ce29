/*
 * Handles the launcher carousel button. It notifies the launcher, disables the button against
 * repeat taps, has the launcher handle the suggestion 200 ms later, and records event 180006 with
 * value 1.
 */
package com.baidu.dulauncher.setdefault;

import android.view.View;
import android.widget.Button;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;

/**
 * 轮播控件launcher项点击事件.
 *
 */
final class CarouselLauncherClickListener implements View.OnClickListener {

  /**
   * CarouselRecomendAdapte对象.
   */
  private CarouselRecomendAdapter adapter;

  /**
   * 去使用按钮button对象.
   */
  private Button button;

  CarouselLauncherClickListener(final CarouselRecomendAdapter pAdapter, final Button pButton) {
    adapter = pAdapter;
    button = pButton;
  }

  /**
   * 去使用按钮点击事件.
   *
   * @param buttonView
   *          button
   */
  public final void onClick(final View buttonView) {
    Launcher lea = Launcher.getInstance();
    lea.onLauncherSuggestionClick();
    button.setEnabled(false);

    Launcher l = Launcher.getInstance();
    if (null != l) {
      // The runnable goes through the launcher's handler, so onSuggestionHandled runs on that
      // handler's thread.
      l.getHandler().postDelayed(new LauncherDelayedRunnable(adapter, l), 200);
    }

    PvAlarmScheduler scheduler = PvAlarmScheduler.getInstance();
    // The open, launcher and update listeners send 0, 1 and 2 under this same event id.
    scheduler.sendEvent("180006", String.valueOf(1));
  }
}
