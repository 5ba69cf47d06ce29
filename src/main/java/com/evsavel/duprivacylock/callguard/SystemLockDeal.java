/*
 * Enforces the Wi-Fi, mobile data, Bluetooth and install locks from foreground package reports.
 * onPackageChanged is called with each reported package; every fifth call it compares each locked
 * switch's live state with its remembered value and, on a difference, starts a switch task thread
 * that records the change via operateLocks, shows the unlock screen and reverts the switch. After
 * the unlock screen is left, applyUnlockAsync runs UnlockRestoreTask, which drains the recorded
 * list and, if unlocked, re-applies the changes. The *Switching flags keep at most one task per
 * switch, and the set*Enabled methods share one wait counter under this object's lock.
 */
package com.evsavel.duprivacylock.callguard;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.evsavel.duprivacylock.apps.AppDatabase;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lock.DefaultWallpaperLockActivity;
import com.evsavel.duprivacylock.lock.DefaultWallpaperOverlayActivity;
import com.evsavel.duprivacylock.lock.PasswordMode;
import com.evsavel.duprivacylock.lock.PatternLockCallback;
import com.evsavel.duprivacylock.lock.TemporaryUnlockCache;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class SystemLockDeal {
   /**
    * Bluetooth state the lock treats as allowed: switch tasks revert to it, and UnlockRestoreTask
    * flips it after a successful unlock.
    */
   boolean bluetoothOn;

   private BluetoothAdapter bluetoothAdapter = null;

   /**
    * Set by onPackageChanged before a Bluetooth task starts and cleared by that task when it ends.
    */
   boolean bluetoothSwitching = false;

   private boolean bluetoothLockEnabled;

   private Thread mobileDataThread;

   private Thread bluetoothThread;

   private Thread wifiThread;

   Context context;

   private String currentPackage = "";

   /**
    * Names ("wifi", "mobile_data", "bluetooth") of switches changed since the unlock screen was
    * last left; touched only inside the synchronized operateLocks.
    */
   private ArrayList operatedLocks = new ArrayList();

   private ConnectivityManager connectivityManager = null;

   /**
    * Because each onPackageChanged call adds 100, a value of 500 means the switches are checked on
    * every fifth call.
    */
   private int checkIntervalMillis = 500;

   boolean mobileDataOn;

   boolean mobileDataSwitching = false;

   private boolean mobileDataLockEnabled;

   String logTag = "systemLockDebug";

   private int elapsedMillis = 0;

   private static volatile SystemLockDeal instance = null;

   private boolean wifiLockEnabled;

   /**
    * Together with prevPrevPackage, a two-step history of reported packages used only by the
    * install lock.
    */
   private String prevPackage = "";

   private String prevPrevPackage = "";

   /**
    * With timeoutMillis, the set*Enabled wait loops sleep at most 15000 / 100 = 150 times.
    */
   private int sleepStepMillis = 100;

   private boolean installLockEnabled;

   private int timeoutMillis = 15000;

   /**
    * True from launchUnlockScreen until operateLocks handles the leave operation; isSelfUnlocking
    * depends on it.
    */
   private boolean unlockPending = false;

   /**
    * Shared by all three set*Enabled methods; their synchronized modifier keeps two waits from
    * resetting it under each other.
    */
   private int waitedMillis = 0;

   boolean wifiOn;

   private WifiManager wifiManager = null;

   boolean wifiSwitching = false;

   /**
    * Reads the lock flags and snapshots each switch's current state as the baseline; if any step
    * throws, the fields after it keep their defaults (false or null).
    */
   private SystemLockDeal(Context context) {
      super();
      this.context = context;

      try {
         this.wifiLockEnabled = LockPreferences.getInstance(context).isWifiLocked();
         this.wifiManager = (WifiManager)context.getSystemService("wifi");
         if(this.wifiManager != null) {
            this.wifiOn = this.isWifiEnabled();
         }

         this.mobileDataLockEnabled = LockPreferences.getInstance(context).isMobileDataLocked();
         this.connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
         if(this.connectivityManager != null) {
            this.mobileDataOn = this.isMobileDataEnabled();
         }

         this.bluetoothLockEnabled = LockPreferences.getInstance(context).isBluetoothLocked();
         // Returns null on devices without Bluetooth; every Bluetooth path here checks for null.
         this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
         if(this.bluetoothAdapter != null) {
            this.bluetoothOn = this.isBluetoothEnabled();
         }

         this.installLockEnabled = LockPreferences.getInstance(context).isInstallLocked();
      } catch (Exception e) {
         Log.i(this.logTag, "SystemLockDeal.java的构造函数中发生了异常");
         e.printStackTrace();
      }

   }

   /**
    * Only the application context is kept, and the method is synchronized so two threads cannot
    * build two instances.
    */
   public static synchronized SystemLockDeal getInstance(Context context) {
      if(instance == null) {
         instance = new SystemLockDeal(context.getApplicationContext());
      }

      return instance;
   }

   private synchronized boolean isBluetoothEnabled() {
      return this.bluetoothAdapter == null ? false : this.bluetoothAdapter.isEnabled();
   }

   // The Play Store counts as an installer unless it appears in the app database's list.
   private boolean isInstallerPackage(String packageName) {
      boolean installer = true;
      // The system package installer returns true at once; every package other than the two named
      // ones ends up false. The Play Store check queries the app database on each call.
      if(!packageName.equals("com.android.packageinstaller")) {
         if(packageName.equals("com.android.vending")) {
            String[] listedPackages = (new AppDatabase(this.context)).getUnlockedHiddenPackages();
            for(String listed : listedPackages) {
               if(listed.equals("com.android.vending")) {
                  return false;
               }
            }

            return installer;
         }

         installer = false;
      }

      return installer;
   }

   private synchronized boolean isMobileDataEnabled() {
      boolean enabled = false;
      if(this.connectivityManager != null) {
         Class managerClass = this.connectivityManager.getClass();
         Boolean result;
         // hidden API, reached by reflection
         try {
            result = (Boolean)managerClass.getMethod("getMobileDataEnabled").invoke(this.connectivityManager);
         } catch (Exception e) {
            e.printStackTrace();
            result = null;
         }

         // A reflection failure or a null result both count as disabled.
         enabled = result != null && result.booleanValue();
      }

      return enabled;
   }

   private synchronized boolean isWifiEnabled() {
      boolean enabled = false;
      if(this.wifiManager != null) {
         int wifiState = this.wifiManager.getWifiState();
         // WIFI_STATE_ENABLING or WIFI_STATE_ENABLED
         if(wifiState == 2 || wifiState == 3) {
            enabled = true;
         }
      }

      return enabled;
   }

   /**
    * Lock type 0 starts the full lock activity; any other type starts the overlay variant.
    */
   public final void launchUnlockScreen() {
      Intent intent;
      if(BasePreferences.getLockType(this.context) == 0) {
         intent = new Intent(this.context, DefaultWallpaperLockActivity.class);
      } else {
         intent = new Intent(this.context, DefaultWallpaperOverlayActivity.class);
      }

      intent.setFlags(335609856);
      // Marks the screen as started by a switch lock rather than by an app lock.
      intent.putExtra("from_system_switch_lock", true);
      this.context.startActivity(intent);
      // Set after starting the activity so that later switch changes, seen while this app is in
      // front, refresh the open screen instead of starting another.
      this.unlockPending = true;
   }

   /**
    * "remember_operate_locks" adds lockName once and returns an empty list;
    * "leave_unlock_interface_atomicity_control" clears unlockPending, returns a copy of the list
    * and empties it, so each change is re-applied once. Any other operation returns an empty list.
    * Synchronized because switch tasks and the restore task call it from different threads.
    */
   public final synchronized ArrayList operateLocks(String operation, String lockName) {
      ArrayList result = new ArrayList();
      if(operation.equals("remember_operate_locks")) {
         if(!this.operatedLocks.contains(lockName)) {
            this.operatedLocks.add(lockName);
         }
      } else if(operation.equals("leave_unlock_interface_atomicity_control")) {
         this.unlockPending = false;
         result = (ArrayList)this.operatedLocks.clone();
         this.operatedLocks.clear();
      }

      return result;
   }

   /**
    * Only lock type 1 gets the "reset_num_lock" broadcast; other types are left unchanged.
    */
   public final void sendResetNumLock() {
      if(BasePreferences.getLockType(this.context) == 1) {
         this.context.sendBroadcast(new Intent("reset_num_lock"));
      }

   }

   /**
    * Requests the change, then polls every 100 ms until the adapter reports the requested state or
    * 15000 ms pass. Because it holds this object's lock throughout, the synchronized state getters
    * used by onPackageChanged wait until it returns.
    */
   public final synchronized void setBluetoothEnabled(boolean enabled) {
      if(this.bluetoothAdapter != null) {
         if(enabled) {
            this.bluetoothAdapter.enable();
         } else {
            this.bluetoothAdapter.disable();
         }

         this.waitedMillis = 0;
         while(this.isBluetoothEnabled() != enabled && this.waitedMillis < this.timeoutMillis) {
            try {
               Thread.sleep((long)this.sleepStepMillis);
               this.waitedMillis += this.sleepStepMillis;
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }

         // On timeout the baseline adopts the real state, so later polls stop seeing a difference
         // and do not start task after task. Example: if the adapter never changes, 150 sleeps
         // bring waitedMillis to 15000 and bluetoothOn becomes the actual state.
         if(this.waitedMillis >= this.timeoutMillis) {
            this.bluetoothOn = this.isBluetoothEnabled();
            Log.i(this.logTag, "bluetooth的的确认已改变状态之循环，超时了");
         } else {
            Log.i(this.logTag, "蓝牙状态已成功设置为:" + this.isBluetoothEnabled());
         }
      }
   }

   /**
    * Enabling snapshots the current state, so a switch made while the lock was off is not treated
    * as a change.
    */
   public final void setBluetoothLockEnabled(boolean enabled) {
      if(enabled) {
         this.bluetoothOn = this.isBluetoothEnabled();
      }

      this.bluetoothLockEnabled = enabled;
   }

   public final void setInstallLockEnabled(boolean enabled) {
      this.installLockEnabled = enabled;
   }

   public final synchronized void setMobileDataEnabled(boolean enabled) {
      if(this.connectivityManager != null) {
         Class managerClass = this.connectivityManager.getClass();
         Class[] parameterTypes = new Class[]{boolean.class};
         // hidden API, reached by reflection
         try {
            // A failed call is only printed; the loop below then waits the full timeout unless the
            // state already matches.
            managerClass.getMethod("setMobileDataEnabled", parameterTypes).invoke(this.connectivityManager, enabled);
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.waitedMillis = 0;
         while(this.isMobileDataEnabled() != enabled && this.waitedMillis < this.timeoutMillis) {
            try {
               Thread.sleep((long)this.sleepStepMillis);
               this.waitedMillis += this.sleepStepMillis;
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }

         // Adopts the real state on timeout, so polling does not keep seeing a difference.
         if(this.waitedMillis >= this.timeoutMillis) {
            this.mobileDataOn = this.isMobileDataEnabled();
            Log.i(this.logTag, "mobile data的确认已改变状态之循环，超时了");
         } else {
            Log.i(this.logTag, "数据网络状态已成功设置为:" + this.isMobileDataEnabled());
         }
      }
   }

   public final void setMobileDataLockEnabled(boolean enabled) {
      if(enabled) {
         this.mobileDataOn = this.isMobileDataEnabled();
      }

      this.mobileDataLockEnabled = enabled;
   }

   /**
    * Because WIFI_STATE_ENABLING counts as enabled, turning Wi-Fi on can finish before it is fully
    * up.
    */
   public final synchronized void setWifiEnabled(boolean enabled) {
      if(this.wifiManager != null) {
         this.wifiManager.setWifiEnabled(enabled);
         this.waitedMillis = 0;
         while(this.isWifiEnabled() != enabled && this.waitedMillis < this.timeoutMillis) {
            try {
               Thread.sleep((long)this.sleepStepMillis);
               this.waitedMillis += this.sleepStepMillis;
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }

         // On timeout wifiOn follows the actual state, stopping repeated switch tasks.
         if(this.waitedMillis >= this.timeoutMillis) {
            this.wifiOn = this.isWifiEnabled();
            Log.i(this.logTag, "wifi的确认已改变状态之循环，超时了");
         } else {
            Log.i(this.logTag, "wifi状态已成功设置为:" + this.isWifiEnabled());
         }
      }
   }

   /**
    * Enabling takes the current state as the baseline.
    */
   public final void setWifiLockEnabled(boolean enabled) {
      if(enabled) {
         this.wifiOn = this.isWifiEnabled();
      }

      this.wifiLockEnabled = enabled;
   }

   /**
    * Runs on a new thread because each re-applied switch can block for up to 15 seconds.
    */
   public final void applyUnlockAsync(boolean unlocked) {
      UnlockRestoreTask task = new UnlockRestoreTask(this, unlocked);
      (new Thread(task)).start();
   }

   /**
    * True only while the unlock screen is pending and the last package passed to onPackageChanged
    * is this app itself.
    */
   public final boolean isSelfUnlocking() {
      try {
         if(this.unlockPending && this.currentPackage != null && this.currentPackage.equals(this.context.getPackageName())) {
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   /**
    * Reaches the hidden StatusBarManager by reflection: collapsePanels from API 17, collapse
    * before. Returns true only when the invoke did not throw.
    */
   public static boolean collapseStatusBar(Context context) {
      boolean collapsed = false;
      Object statusBarService = context.getSystemService("statusbar");
      if(statusBarService != null) {
         try {
            Class managerClass = Class.forName("android.app.StatusBarManager");
            if(managerClass != null) {
               Method collapseMethod;
               if(Build.VERSION.SDK_INT >= 17) {
                  collapseMethod = managerClass.getMethod("collapsePanels");
               } else {
                  collapseMethod = managerClass.getMethod("collapse");
               }

               if(collapseMethod != null) {
                  collapseMethod.invoke(statusBarService);
                  collapsed = true;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return collapsed;
   }

   public final void onPackageChanged(String packageName) {
      this.currentPackage = packageName;
      // switch states are polled once every checkIntervalMillis worth of calls
      this.elapsedMillis += 100;
      // Example: calls one to four raise elapsedMillis to 400; the fifth reaches 500, runs the
      // checks below, and resets it to 0.
      if(this.elapsedMillis >= this.checkIntervalMillis) {
         if(this.wifiLockEnabled && !this.wifiSwitching && this.wifiManager != null) {
            boolean wifiNow = this.isWifiEnabled();
            if(wifiNow != this.wifiOn) {
               // Set before the thread starts, so the next check cannot start a second Wi-Fi task
               // for the same change.
               this.wifiSwitching = true;
               this.wifiThread = new Thread(new WifiSwitchTask(this, wifiNow));
               this.wifiThread.start();
            }
         }

         if(this.mobileDataLockEnabled && !this.mobileDataSwitching && this.connectivityManager != null) {
            boolean mobileDataNow = this.isMobileDataEnabled();
            if(mobileDataNow != this.mobileDataOn) {
               // Same guard for mobile data.
               this.mobileDataSwitching = true;
               this.mobileDataThread = new Thread(new MobileDataSwitchTask(this, mobileDataNow));
               this.mobileDataThread.start();
            }
         }

         if(this.bluetoothLockEnabled && !this.bluetoothSwitching && this.bluetoothAdapter != null) {
            boolean bluetoothNow = this.isBluetoothEnabled();
            if(bluetoothNow != this.bluetoothOn) {
               // Same guard for Bluetooth.
               this.bluetoothSwitching = true;
               this.bluetoothThread = new Thread(new BluetoothSwitchTask(this, bluetoothNow));
               this.bluetoothThread.start();
            }
         }

         this.elapsedMillis = 0;
      }

      if(this.installLockEnabled && this.currentPackage != null) {
         // After the shift prevPackage equals the current package and prevPrevPackage holds the
         // package from the previous call.
         this.prevPrevPackage = this.prevPackage;
         this.prevPackage = this.currentPackage;
         // Asks for unlock on every report of an installer that TemporaryUnlockCache does not mark
         // as unlocked.
         if(this.isInstallerPackage(this.currentPackage) && !TemporaryUnlockCache.getInstance().isUnlocked(this.currentPackage)) {
            String tag = this.logTag;
            StringBuilder builder = new StringBuilder();
            Log.i(tag, builder.append("安装，调起解锁界面，上次:").append(this.prevPrevPackage).append("当前:").append(this.currentPackage).toString());
            Intent intent = PatternLockCallback.getIntentForMode(PasswordMode.UNLOCKAPP, this.context);
            if(intent != null) {
               intent.setFlags(469827584);
               // Replacing the extra makes the unlock screen target the installer now in front.
               intent.removeExtra("packageName");
               intent.putExtra("packageName", this.currentPackage);
               this.context.startActivity(intent);
            }

            try {
               // The calling thread is paused one second after each launch attempt.
               Thread.sleep(1000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }

         // When an installer is left for a different package, its temporary unlock is dropped, so
         // opening it again asks for unlock; a repeated report of the same package keeps it.
         if(this.prevPrevPackage != null && this.isInstallerPackage(this.prevPrevPackage) && !this.prevPrevPackage.equals(this.currentPackage)) {
            String tag = this.logTag;
            StringBuilder builder = new StringBuilder();
            Log.i(tag, builder.append("将系统安装器从免解锁白名单移除,当前:").append(this.currentPackage).toString());
            TemporaryUnlockCache.getInstance().unmark(this.prevPrevPackage);
         }
      }

   }
}
