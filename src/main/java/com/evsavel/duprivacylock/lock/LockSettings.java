package com.evsavel.duprivacylock.lock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evsavel.duprivacylock.intercept.ActivityInterceptService;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * The app lock's password (as a salted SHA-256 hash) and lock state, kept in the "lock_settings"
 * preferences of the application context that LauncherApplication hands in through setContext.
 */
public final class LockSettings {
    /** Wrong entries allowed before the lockout starts. */
    private static final int MAX_ERRORS = 5;
    /** Length of the lockout after MAX_ERRORS wrong entries. */
    private static final long LOCKOUT_MILLIS = 30000L;

    private static Context context;

    private LockSettings() {
    }

    /** Called as the application starts: once a secret is set, the lock service starts with it. */
    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
        if (hasPassword()) {
            startLockService();
        }
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("lock_settings", Context.MODE_PRIVATE);
    }

    public static boolean hasPassword() {
        String password = prefs().getString("password", "");
        return password != null && !password.isEmpty();
    }

    public static void setPassword(String password) {
        String salt = Long.toHexString(new SecureRandom().nextLong());
        prefs().edit().putString("salt", salt).putString("password", hash(salt, password)).commit();
    }

    public static boolean checkPassword(String password) {
        return hasPassword() && prefs().getString("password", "").equals(hash(prefs().getString("salt", ""), password));
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes("UTF-8"));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Counts a wrong entry and returns the count; the MAX_ERRORS-th starts the lockout. */
    public static int recordPasswordError() {
        SharedPreferences p = prefs();
        int errors = p.getInt("errors", 0) + 1;
        SharedPreferences.Editor editor = p.edit().putInt("errors", errors)
                .putInt("intruderErrors", p.getInt("intruderErrors", 0) + 1);
        if (errors >= MAX_ERRORS && isDisableWhileMultipleError()) {
            editor.putLong("lockoutUntil", System.currentTimeMillis() + LOCKOUT_MILLIS);
        }
        editor.commit();
        return errors;
    }

    public static void resetPasswordErrors() {
        prefs().edit().putInt("errors", 0).putLong("lockoutUntil", 0L).commit();
    }

    public static int getPasswordErrorCount() {
        return prefs().getInt("errors", 0);
    }

    public static int getRemainingAttempts() {
        return Math.max(0, MAX_ERRORS - getPasswordErrorCount());
    }

    public static long getLockoutRemainingMillis() {
        return Math.max(0L, prefs().getLong("lockoutUntil", 0L) - System.currentTimeMillis());
    }

    public static boolean isDisableWhileMultipleError() {
        return prefs().getBoolean("disableWhileMultipleError", true);
    }

    public static void setDisableWhileMultipleError(boolean enabled) {
        prefs().edit().putBoolean("disableWhileMultipleError", enabled).commit();
    }

    public static boolean isConnectLineHidden() {
        return prefs().getBoolean("connectLineHidden", false);
    }

    public static void setConnectLineHidden(boolean hidden) {
        prefs().edit().putBoolean("connectLineHidden", hidden).commit();
    }

    /** "high": lock again on leaving the app or at screen off; "low": after the delay. */
    public static String getUnlockModel() {
        return prefs().getString("unlockModel", "high");
    }

    public static void setUnlockModel(String model) {
        prefs().edit().putString("unlockModel", model).commit();
    }

    public static Long getUnlockLowDelayTime() {
        return prefs().getLong("unlockLowDelayTime", 180000L);
    }

    public static void setUnlockLowDelayTime(long millis) {
        prefs().edit().putLong("unlockLowDelayTime", millis).commit();
    }

    /** Comma-separated packages unlocked for now (TemporaryUnlockCache). */
    public static String getUnlockWhiteList() {
        return prefs().getString("unlockWhiteList", "");
    }

    public static void setUnlockWhiteList(String list) {
        prefs().edit().putString("unlockWhiteList", list).commit();
    }

    public static String getForgotPasswordEmail() {
        return prefs().getString("forgotPasswordEmail", null);
    }

    public static void setForgotPasswordEmail(String email) {
        prefs().edit().putString("forgotPasswordEmail", email).commit();
    }

    public static void recordScreenOffTime() {
        prefs().edit().putLong("screenOffTime", System.currentTimeMillis()).commit();
    }

    public static long getLastScreenOffTime() {
        return prefs().getLong("screenOffTime", 0L);
    }

    public static void setPackageNeedLockAfterScreenOff(boolean needLock) {
        prefs().edit().putBoolean("needLockAfterScreenOff", needLock).commit();
    }

    public static boolean isPackageNeedLockAfterScreenOff() {
        return prefs().getBoolean("needLockAfterScreenOff", false);
    }

    /** Break-in photos: taken after getBreakInTime wrong entries while the switch is on. */
    public static boolean isBreakInSwitchOn() {
        return prefs().getBoolean("breakInSwitch", false);
    }

    public static void setBreakInSwitch(boolean on) {
        prefs().edit().putBoolean("breakInSwitch", on).commit();
    }

    public static int getBreakInTime() {
        return prefs().getInt("breakInTime", 3);
    }

    public static void setBreakInTime(int times) {
        prefs().edit().putInt("breakInTime", times).commit();
    }

    public static int getIntruderErrorCount() {
        return prefs().getInt("intruderErrors", 0);
    }

    public static int getIntruderErrorThreshold() {
        return getBreakInTime();
    }

    public static void resetIntruderErrorCount() {
        prefs().edit().putInt("intruderErrors", 0).commit();
    }

    public static boolean hasNewBreakInPhoto() {
        return prefs().getBoolean("newBreakInPhoto", false);
    }

    public static void setNewBreakInPhotoAdded(boolean added) {
        prefs().edit().putBoolean("newBreakInPhoto", added).commit();
    }

    public static boolean isHuaweiDevice() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    public static void startLockService() {
        context.startService(new Intent(context, ActivityInterceptService.class));
    }

    public static void scheduleServiceRestart(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startLockService();
            }
        }, delayMillis);
    }
}
