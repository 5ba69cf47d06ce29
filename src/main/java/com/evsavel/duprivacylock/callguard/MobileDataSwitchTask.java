/*
 * Runs on its own thread when the periodic poll in SystemLockDeal finds that mobile data differs
 * from the remembered mobileDataOn while that lock is on. It records the change, shows or
 * refreshes the unlock screen, and turns mobile data back to the remembered state.
 */
package com.evsavel.duprivacylock.callguard;

import android.util.Log;

final class MobileDataSwitchTask implements Runnable {
   private SystemLockDeal owner;
   private boolean targetState;

   MobileDataSwitchTask(SystemLockDeal owner, boolean targetState) {
      this.owner = owner;
      this.targetState = targetState;
   }

   public final void run() {
      String tag = this.owner.logTag;
      StringBuilder builder = new StringBuilder();
      Log.i(tag, builder.append("数据网络状态发生了切换,目标状态:").append(this.targetState).toString());
      // UnlockRestoreTask reads this name after a successful unlock to re-apply the change.
      this.owner.operateLocks("remember_operate_locks", "mobile_data");
      // If this app's own unlock screen is pending and in the foreground, no new screen is
      // started.
      if(!this.owner.isSelfUnlocking()) {
         Log.i(this.owner.logTag, "数据网络,调起解锁界面");
         this.owner.launchUnlockScreen();
      } else {
         Log.i(this.owner.logTag, "数据网络,无需调起解锁界面");
         this.owner.sendResetNumLock();
         SystemLockDeal.collapseStatusBar(this.owner.context);
      }

      String restoreTag = this.owner.logTag;
      StringBuilder restoreBuilder = new StringBuilder();
      Log.i(restoreTag, restoreBuilder.append("先把数据网络状态恢复为:").append(this.owner.mobileDataOn).toString());
      // Waits up to 15 seconds for the reflected state to match.
      this.owner.setMobileDataEnabled(this.owner.mobileDataOn);
      // Reset only after the revert, so no second mobile data task starts during it.
      this.owner.mobileDataSwitching = false;
   }
}
