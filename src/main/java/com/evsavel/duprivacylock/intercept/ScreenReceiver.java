/*
 * Handles the broadcasts the service registers for. The app's switch action starts or stops
 * watching, or reloads the locked list. Screen-off decides whether a lock must be pending, and
 * screen-on checks the idle timeout and restarts watching. Other actions go to PhoneStateHandler.
 * It runs on the main thread while the loop reads the same service fields from its own thread, and
 * pendingLock plus LockSettings' screen-off time and flag link the screen-off and screen-on
 * branches.
 */
package com.evsavel.duprivacylock.intercept;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.apps.AppDatabase;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.callguard.LockPreferences;
import com.evsavel.duprivacylock.callguard.PhoneStateHandler;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.TemporaryUnlockCache;
import com.evsavel.duprivacylock.receiver.PackageReceiver;

final class ScreenReceiver extends BroadcastReceiver {
    private ActivityInterceptService service;

    ScreenReceiver(ActivityInterceptService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean needLock;
        String action = intent.getAction();
        Log.i(this.service.logTag, "收到广播，action:" + action);

        if (BasePreferences.getSwitchReceiverName(this.service.getApplicationContext()).equals(action)) {
            // Tag 0 stops and tag 1 starts watching under the same condition onStartCommand uses;
            // -1, which is also the value when the extra is missing, reloads lockedPackages, and
            // any other tag is ignored.
            switch (intent.getIntExtra("tag", -1)) {
                case 0:
                    if (BasePreferences.isCloseShown(this.service.getApplicationContext()) &&
                            LockPreferences.getInstance(this.service.getApplicationContext()).countLocksExcludingIncomingCall() == 0) {
                        this.service.stopWatching();
                    }
                    break;
                case 1:
                    if (!BasePreferences.isCloseShown(this.service.getApplicationContext()) ||
                            LockPreferences.getInstance(this.service.getApplicationContext()).countLocksExcludingIncomingCall() > 0) {
                        this.service.startWatching();
                    }
                    break;
                case -1:
                    this.service.lockedPackages = new AppDatabase(this.service).getUnlockedHiddenPackages();
                    break;
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁定屏幕
            Log.i(this.service.logTag, "关闭屏幕");
            BaseActivity.onScreenStateChanged();
            needLock = false;
            // During a call, nothing is recorded and needLock stays false, so below the loop is
            // stopped and no lock is left pending.
            if (!PackageReceiver.isInCall()) {
                LockSettings.recordScreenOffTime();
                // In the "high" model all temporary unlocks are dropped and needLock stays false,
                // so watching stops; in other models a lock becomes pending when a locked app or
                // this app is in front.
                if (LockSettings.getUnlockModel().equals("high")) {
                    TemporaryUnlockCache.getInstance().clearAll();
                    Log.i(this.service.logTag, "关闭屏幕，清空白名单");
                } else {
                    if (ActivityInterceptService.currentPackage != null) {
                        int length = service.lockedPackages.length;
                        for (int i = 0; i < length; i++) {
                            if (ActivityInterceptService.currentPackage.equals(service.lockedPackages[i])) {
                                needLock = true;
                                break;
                            }
                        }
                        if (!needLock && ActivityInterceptService.currentPackage.equals(service.ownPackage)) {
                            needLock = true;
                        }
                    }
                    Log.i(this.service.logTag, "关闭屏幕，当前app在被锁列表，或在展示解锁界面:" + needLock);
                }
            }
            // checkIdleTimeout reads this flag and sends the user home only when it is true.
            LockSettings.setPackageNeedLockAfterScreenOff(needLock);
            if (needLock) {
                this.service.pendingLock = true;
            } else {
                this.service.stopWatching();
            }
            if (ActivityInterceptService.debug) {
                // In debug mode the service moves to the foreground with a notification while the
                // screen is off; screen-on removes it.
                Notification.Builder builder = new Notification.Builder(this.service);
                builder.setContentTitle(this.service.getString(R.string.screen_off));
                builder.setContentText(this.service.getString(R.string.will_stop_service));
                builder.setSmallIcon(R.drawable.ic_launcher);
                this.service.startForeground(1, builder.getNotification());
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) { // 打开屏幕后重置
            Log.i(this.service.logTag, "打开屏幕");
            BaseActivity.onScreenStateChanged();
            // The timeout check runs first, while pendingLock may still be set; then the flag and
            // lastPackage are reset, so the next poll treats the app in front as newly entered.
            this.service.checkIdleTimeout(); // 先检查是否超过3分钟了，如果超过没有锁屏那就出发锁屏
            this.service.pendingLock = false;
            ActivityInterceptService.lastPackage = "";
            // In the "low" model, temporary unlocks survive a short screen-off: with a 30000 ms
            // delay, 20 s off keeps them and 40 s off clears them.
            if (LockSettings.getUnlockModel().equals("low")) {
                if (System.currentTimeMillis() - LockSettings.getLastScreenOffTime() > LockSettings.getUnlockLowDelayTime()) {
                    TemporaryUnlockCache.getInstance().clearAll(); // 屏幕关闭并超时后才清空白名单
                    Log.i(this.service.logTag, "打开屏幕，超时，清空白名单");
                } else {
                    Log.i(this.service.logTag, "打开屏幕，未超时，不清空");
                }
            }
            if (ActivityInterceptService.debug) {
                this.service.stopForeground(true);
            }
            if (!BasePreferences.isCloseShown(context) || LockPreferences.getInstance(context).countLocksExcludingIncomingCall() > 0) {
                this.service.startWatching();
            }
        } else if (Build.VERSION.SDK_INT > 15 && !action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            // Remaining actions, such as the phone-state broadcast, are handed to
            // PhoneStateHandler.
            PhoneStateHandler.handleCallState(this.service.getApplicationContext());
        }
    }
}
