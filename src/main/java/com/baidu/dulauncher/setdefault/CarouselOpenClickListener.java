/*
 * Handles the carousel set-as-default button. It starts the carouseclick scenario in the manager,
 * starts the set-default flow through the wizard and disables the button. Like the other carousel
 * listeners, it then has the launcher handle the suggestion 200 ms later and records event 180006,
 * here with value 0.
 */
package com.baidu.dulauncher.setdefault;

import android.view.View;
import android.widget.Button;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;

/**
 * 轮播控件设为默认点击事件.
 *
 */
final class CarouselOpenClickListener implements View.OnClickListener {

  /**
   * 所属adapter.
   */
  private CarouselRecomendAdapter adapter;
  /**
   * 去使用按钮button对象.
   */
  private Button button;

  CarouselOpenClickListener(final CarouselRecomendAdapter pAdapter, final Button pButton) {
    adapter = pAdapter;
    button = pButton;
  }

  /**
   * 去使用按钮点击事件.
   *
   * @param buttonView
   *          btn
   */
  public final void onClick(final View buttonView) {
    SetDefaultManager manager = SetDefaultManager.getInstance();
    // Resets canShowPopup and pendingCheck, and makes carouseclick the currentScenario whose
    // ordinal later stats report.
    manager.startScenario(Scenario.carouseclick);
    DefaultLauncherWizard.setAsDefaultLauncher(Launcher.getInstance());
    button.setEnabled(false);
    Launcher l = Launcher.getInstance();
    if (null != l) {
      l.getHandler().postDelayed(
              new LauncherDelayedRunnable(adapter, l), 200);
    }

    PvAlarmScheduler scheduler = PvAlarmScheduler.getInstance();
    scheduler.sendEvent("180006", String.valueOf(0));
  }
}
