/*
 * Runs on its own thread after the unlock screen is left, started by
 * SystemLockDeal.applyUnlockAsync. It takes and clears the list of switches changed while locked
 * and, only when the unlock succeeded, turns each of them back to the state the user had chosen
 * and updates its remembered value.
 */
package com.evsavel.duprivacylock.callguard;

import android.util.Log;

import java.util.ArrayList;

final class UnlockRestoreTask implements Runnable {
   private SystemLockDeal owner;
   private boolean targetState;

   UnlockRestoreTask(SystemLockDeal owner, boolean targetState) {
      this.owner = owner;
      this.targetState = targetState;
   }

   public final void run() {
      // Called before checking the result, so the pending flag and the list are cleared on failure
      // too and the reverted states stay.
      ArrayList operatedLocks = this.owner.operateLocks("leave_unlock_interface_atomicity_control", "");
      if(this.targetState) {
         Log.i(this.owner.logTag, "解锁成功");

         // re-apply the switch changes that were rolled back while locked
         for(Object lock : operatedLocks) {
            if(lock.equals("wifi")) {
               // The switch task reverted Wi-Fi to wifiOn, so the opposite is the user's requested
               // state. Example: wifiOn true, user turned Wi-Fi off, task turned it on; now it is
               // set off and wifiOn becomes false, so the next poll sees no difference.
               this.owner.setWifiEnabled(!this.owner.wifiOn);
               this.owner.wifiOn = !this.owner.wifiOn;
            } else if(lock.equals("mobile_data")) {
               // Same re-apply and baseline flip for mobile data.
               this.owner.setMobileDataEnabled(!this.owner.mobileDataOn);
               this.owner.mobileDataOn = !this.owner.mobileDataOn;
            } else if(lock.equals("bluetooth")) {
               // Same re-apply and baseline flip for Bluetooth.
               this.owner.setBluetoothEnabled(!this.owner.bluetoothOn);
               this.owner.bluetoothOn = !this.owner.bluetoothOn;
            }
         }
      }
   }
}
