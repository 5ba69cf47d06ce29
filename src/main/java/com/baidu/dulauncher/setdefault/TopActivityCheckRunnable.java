/*
 * Does nothing unless the manager has a pending check. If the own launcher is already default, it
 * clears the flags and records event 180007. Otherwise it shows the manager's popup once the top
 * activity is the launcher or its settings screen, and until then polls every second.
 */
package com.baidu.dulauncher.setdefault;

import com.baidu.launcher.i18n.dusettings.DuSettingsActivity;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;

/**
 * 顶层activity检查任务.
 *
 */
final class TopActivityCheckRunnable implements Runnable {

  /**
   * SetDefaultManager对象.
   */
  private SetDefaultManager manager;

  TopActivityCheckRunnable(final SetDefaultManager pManager) {
    manager = pManager;
  }

  public void run() {
    Launcher l = null;

    if (manager.pendingCheck) {
      // 已是默认桌面
      if (DefaultLauncherWizard.isOwnLauncherDefault())
      {
        // Clearing both flags ends the round, so later runs do nothing and no popup shows.
        manager.pendingCheck = false;
        manager.canShowPopup = false;
        DefaultLauncherWizard.dismissToast();

        // update stats
        PvAlarmScheduler scheduler = PvAlarmScheduler.getInstance();
        scheduler.sendEvent("180007",
                        String.valueOf(manager.currentScenario.ordinal()),
                        manager.firstTrigger ? "1" : "0");
        manager.firstTrigger = false;
        return;
      }

      l = Launcher.getInstance();
      String topActivityName = SetDefaultManager.getTopActivityName(l);
      String str = "topActivity:" + topActivityName
                      + (" isFirstOnResume:" + manager.firstResume);
      final boolean isOver =
              topActivityName != null
                              && (topActivityName.equals(Launcher.class.getCanonicalName()) || topActivityName
                              .equals(DuSettingsActivity.class.getCanonicalName()));
      // The first run after requestTopCheck records whether the launcher was already on top. With
      // firstResume also set, that run is skipped and is not rescheduled.
      if (manager.needsTopCheck) {
        manager.needsTopCheck = false;
        manager.onLauncherScreen = isOver;
      }
      if (manager.onLauncherScreen && manager.firstResume) {
        manager.firstResume = false;
        // skip the processing
      } else {
        manager.firstResume = false;
        if (isOver) {
          // show the setting guider
          DefaultLauncherWizard.dismissToast();
          if (manager.canShowPopup) {
            manager.showSetDefaultPopup();
          } else {
            manager.firstTrigger = false;
          }
          // Both flags are cleared whether or not the popup showed, so this runnable shows it at
          // most once per startScenario round.
          manager.canShowPopup = false;
          manager.pendingCheck = false;
        } else {
          l.getHandler().postDelayed(this, 1000);
        }
      }

    }
  }
}
