/*
 * Handles the set-as-default button on a wizard popup. It closes the popup, starts the set-default
 * flow for the launcher, and records event 180002 with the id the wizard reports for the scenario.
 */
package com.baidu.dulauncher.setdefault;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;

/**
 * 点击设为默认按钮事件
 */
final class SetDefaultClickListener2 implements View.OnClickListener {
  /**
   * 对设为默认popupWindow操作
   */
  private PopupWindow window;
  /**
   * launcher对象
   */
  private Launcher launcher;
  /**
   *  设为默认场景
   */
  private Scenario scenario;
  /**
   * 场景触发引导外部类
   */
  private DefaultLauncherWizard owner;

  SetDefaultClickListener2(final DefaultLauncherWizard outerInstance, final PopupWindow pWindow,
          final Launcher pLauncher, final Scenario pScenario) {
    owner = outerInstance;
    window = pWindow;
    launcher = pLauncher;
    scenario = pScenario;
  }

  /**
   * 触发点击事件
   * @param v 被点击的view
   */
  @Override
  public final void onClick(final View v) {
    window.dismiss();
    DefaultLauncherWizard.setAsDefaultLauncher(launcher);
    PvAlarmScheduler.getInstance();
    PvAlarmScheduler.sendEvent("180002",
            owner.getScenarioId(scenario));
  }
}
