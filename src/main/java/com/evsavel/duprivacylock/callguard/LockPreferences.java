/*
 * Keeps five on/off lock flags (Wi-Fi, Bluetooth, mobile data, incoming call, install) as booleans
 * in a private shared preferences file, reached through one lazily created instance. Each getter
 * reads its key straight from the file with false as the default, and each setter writes one key
 * and commits it. The two counting methods are built only from the getters, so they always reflect
 * what is stored.
 */
package com.evsavel.duprivacylock.callguard;

import android.content.Context;
import android.content.SharedPreferences;

public final class LockPreferences {
   private String bluetoothLockKey = "bluetooth_lock";
   private boolean bluetoothLockFlag = false;
   private static LockPreferences instance = null;
   private String incomingCallLockKey = "incoming_call_lock";
   private boolean incomingCallLockFlag;
   private String installLockKey = "install_lock";
   private boolean installLockFlag = false;
   /**
    * Stored values are looked up by this exact text, including its space, so changing it would
    * make existing settings read as false.
    */
   private String mobileDataLockKey = "mobile data_lock";
   private boolean mobileDataLockFlag = false;
   private SharedPreferences preferences;
   private String prefFileName = "system_lock";
   private String wifiLockKey = "wifi_lock";
   private boolean wifiLockFlag;

   private LockPreferences(Context context) {
      super();
      this.preferences = context.getSharedPreferences(this.prefFileName, 0); // MODE_PRIVATE
   }

   public static LockPreferences getInstance(Context context) {
      if(instance == null) {
         // The application context is kept, so the shared instance does not hold on to whichever
         // Activity or Service asked first.
         instance = new LockPreferences(context.getApplicationContext());
      }

      return instance;
   }

   /**
    * Returns 0 to 5; the first branch can assign 1 because count is still 0 there. Example: Wi-Fi
    * and install locked gives 1 from Wi-Fi, then 2 from the final check.
    */
   public final int countEnabledLocks() {
      int count = 0;
      if(this.isWifiLocked()) {
         count = 1;
      }

      if(this.isBluetoothLocked()) {
         count++;
      }

      if(this.isMobileDataLocked()) {
         count++;
      }

      if(this.isIncomingCallLocked()) {
         count++;
      }

      return this.isInstallLocked() ? count + 1 : count;
   }

   /**
    * Example: all five locks on gives 5 - 1 = 4; only the incoming call lock on gives 1 - 1 = 0.
    */
   public final int countLocksExcludingIncomingCall() {
      int incomingCall;
      if(this.isIncomingCallLocked()) {
         incomingCall = 1;
      } else {
         incomingCall = 0;
      }

      return this.countEnabledLocks() - incomingCall;
   }

   public final boolean isBluetoothLocked() {
      return this.preferences.getBoolean(this.bluetoothLockKey, false);
   }

   public final boolean isIncomingCallLocked() {
      return this.preferences.getBoolean(this.incomingCallLockKey, false);
   }

   public final boolean isInstallLocked() {
      return this.preferences.getBoolean(this.installLockKey, false);
   }

   public final boolean isMobileDataLocked() {
      return this.preferences.getBoolean(this.mobileDataLockKey, false);
   }

   public final boolean isWifiLocked() {
      return this.preferences.getBoolean(this.wifiLockKey, false);
   }

   public final void setBluetoothLock(boolean locked) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean(this.bluetoothLockKey, locked);
      // commit writes synchronously, so a getter called right after this returns the new value.
      editor.commit();
   }

   public final void setIncomingCallLock(boolean locked) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean(this.incomingCallLockKey, locked);
      editor.commit();
   }

   public final void setInstallLock(boolean locked) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean(this.installLockKey, locked);
      editor.commit();
   }

   public final void setMobileDataLock(boolean locked) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean(this.mobileDataLockKey, locked);
      editor.commit();
   }

   public final void setWifiLock(boolean locked) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean(this.wifiLockKey, locked);
      editor.commit();
   }
}
