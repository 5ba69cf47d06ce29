/*
 * Click handler for the set-default popup. It dismisses the popup, marks the manager's
 * firstTrigger, starts setting this launcher as default through DefaultLauncherWizard, and sends
 * event "180004" with the key of the manager's current scenario.
 */
package com.baidu.dulauncher.setdefault;

import android.view.View;
import android.widget.PopupWindow;

import com.duapps.dulauncher.Launcher;
import com.baidu.util.cache.PvAlarmScheduler;

final class SetDefaultClickListener implements View.OnClickListener {
  private SetDefaultManager setDefaultView;
  private PopupWindow popup;
  private Launcher launcher;

  SetDefaultClickListener(final SetDefaultManager defaultView,
                          final PopupWindow popupWindow, final Launcher launch) {
    this.setDefaultView = defaultView;
    this.popup = popupWindow;
    this.launcher = launch;
  }

  @Override
  public final void onClick(View v) {
    this.popup.dismiss();
    this.setDefaultView.firstTrigger = true;
    DefaultLauncherWizard.setAsDefaultLauncher(launcher);
    PvAlarmScheduler.getInstance();
    // The scenario key is read from the manager when the click happens, not when the listener is
    // created.
    PvAlarmScheduler.sendEvent("180004", SetDefaultManager.getScenarioKey(this.setDefaultView.currentScenario));
  }
}
