/*
 * Runs on its own thread when the periodic poll in SystemLockDeal sees Wi-Fi differ from the
 * remembered wifiOn while the Wi-Fi lock is on. It records the change, shows or refreshes the
 * unlock screen, and switches Wi-Fi back to the remembered state.
 */
package com.evsavel.duprivacylock.callguard;

import android.util.Log;

final class WifiSwitchTask implements Runnable {
   private SystemLockDeal owner;
   private boolean targetState;

   WifiSwitchTask(SystemLockDeal owner, boolean targetState) {
      this.owner = owner;
      this.targetState = targetState;
   }

   public final void run() {
      String tag = this.owner.logTag;
      StringBuilder builder = new StringBuilder();
      Log.i(tag, builder.append("wifi状态发生了切换,目标状态:").append(this.targetState).toString());
      // Lets UnlockRestoreTask re-apply this change after a successful unlock.
      this.owner.operateLocks("remember_operate_locks", "wifi");
      // An unlock screen already pending in the foreground is only refreshed.
      if(!this.owner.isSelfUnlocking()) {
         Log.i(this.owner.logTag, "wifi,调起解锁界面");
         this.owner.launchUnlockScreen();
      } else {
         Log.i(this.owner.logTag, "wifi,无需调起解锁界面");
         this.owner.sendResetNumLock();
         SystemLockDeal.collapseStatusBar(this.owner.context);
      }

      String restoreTag = this.owner.logTag;
      StringBuilder restoreBuilder = new StringBuilder();
      Log.i(restoreTag, restoreBuilder.append("先把wifi状态恢复为:").append(this.owner.wifiOn).toString());
      // Waits up to 15 seconds for the old state.
      this.owner.setWifiEnabled(this.owner.wifiOn);
      // Cleared last, so no second Wi-Fi task starts while the revert runs.
      this.owner.wifiSwitching = false;
   }
}
