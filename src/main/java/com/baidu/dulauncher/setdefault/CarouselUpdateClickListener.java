/*
 * Handles the icon-pack carousel button. It disables the button and sends the update handler a
 * message with code 136 and "forceUpdate". It then has the launcher handle the suggestion after
 * 200 ms and records event 180006 with value 2.
 */
package com.baidu.dulauncher.setdefault;

import android.view.View;
import android.widget.Button;

import com.baidu.launcher.update.AutoUpdateHandler;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;

/**
 * 点击图标包使用按钮事件.
 *
 */
final class CarouselUpdateClickListener implements View.OnClickListener {

  /**
   * CarouselRecomendAdapter对象.
   */
  private CarouselRecomendAdapter adapter;
  /**
   * 去使用按钮对象.
   */
  private Button button;

  CarouselUpdateClickListener(final CarouselRecomendAdapter pAdapter, final Button pButton) {
    adapter = pAdapter;
    button = pButton;
  }

  /**
   * 点击事件的实际处理方法.
   *
   * @param buttonView
   *          btn
   */
  public final void onClick(final View buttonView) {
    // A disabled button gets no further clicks, so a second tap cannot queue another update
    // message.
    button.setEnabled(false);

    // 发送强制检查更新消息
    new AutoUpdateHandler().obtainMessage(136,
            "forceUpdate").sendToTarget();

    Launcher l = Launcher.getInstance();
    if (null != l) {
      l.getHandler().postDelayed(
              new LauncherDelayedRunnable(adapter, l), 200);
    }

    PvAlarmScheduler scheduler = PvAlarmScheduler.getInstance();
    scheduler.sendEvent("180006", String.valueOf(2));
  }

}
