/*
 * Runs on its own thread when a poll in SystemLockDeal.onPackageChanged finds that the Bluetooth
 * state differs from the remembered bluetoothOn while the Bluetooth lock is on. It records the
 * change, shows or refreshes the unlock screen, and switches Bluetooth back to the remembered
 * state.
 */
package com.evsavel.duprivacylock.callguard;

import android.util.Log;

final class BluetoothSwitchTask implements Runnable {
   private SystemLockDeal owner;
   private boolean targetState;

   BluetoothSwitchTask(SystemLockDeal owner, boolean targetState) {
      this.owner = owner;
      this.targetState = targetState;
   }

   public final void run() {
      String tag = this.owner.logTag;
      StringBuilder builder = new StringBuilder();
      Log.i(tag, builder.append("蓝牙状态发生了切换,目标状态:").append(this.targetState).toString());
      // Recording "bluetooth" lets UnlockRestoreTask re-apply the user's change once the unlock
      // succeeds; a second change before unlocking is not recorded twice.
      this.owner.operateLocks("remember_operate_locks", "bluetooth");
      // When this app's unlock screen is already pending and in the foreground, the screen is only
      // reset and the status bar panel closed instead of starting another one.
      if(!this.owner.isSelfUnlocking()) {
         Log.i(this.owner.logTag, "蓝牙,调起解锁界面");
         this.owner.launchUnlockScreen();
      } else {
         Log.i(this.owner.logTag, "蓝牙,无需调起解锁界面");
         this.owner.sendResetNumLock();
         SystemLockDeal.collapseStatusBar(this.owner.context);
      }

      String restoreTag = this.owner.logTag;
      StringBuilder restoreBuilder = new StringBuilder();
      Log.i(restoreTag, restoreBuilder.append("先把蓝牙状态恢复为:").append(this.owner.bluetoothOn).toString());
      // Blocks for up to the owner's 15 second timeout until the adapter reports the old state.
      this.owner.setBluetoothEnabled(this.owner.bluetoothOn);
      // Cleared only after the revert, so the polling cannot start a second Bluetooth task while
      // the restore is still in progress.
      this.owner.bluetoothSwitching = false;
   }
}
