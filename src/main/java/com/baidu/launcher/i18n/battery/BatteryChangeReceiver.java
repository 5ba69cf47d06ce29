/*
 * Turns each ACTION_BATTERY_CHANGED broadcast into updated statistics on the shared
 * BatteryTracker, writing its package-private fields directly. Charging and discharging are
 * tracked as separate sessions. Each session keeps a baseline level and elapsedRealtime, and every
 * later level change adds a milliseconds-per-percent sample to that session's DurationHistory. The
 * history is saved in SharedPreferences and reloaded on the next change. With three or more
 * samples, the remaining time is the average sample times the percent left; otherwise a
 * formula-based fallback is used. Listeners are notified only from inside a level change.
 */
package com.baidu.launcher.i18n.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.util.ClipboardUtil;

/**
 * 监听电池变化广播并更新电池统计信息
 *
 */
public final class BatteryChangeReceiver extends BroadcastReceiver {
    /**
     * Shared tracker that this receiver both reads and overwrites; the receiver keeps no state of
     * its own.
     */
    private BatteryTracker mTracker;

    public BatteryChangeReceiver(BatteryTracker batteryTracker) {
        this.mTracker = batteryTracker;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // Missing extras default to status 1, level 0 and scale 100.
            int status = intent.getIntExtra("status", 1);
            double level = (double) intent.getIntExtra("level", 0);
            double scale = (double) intent.getIntExtra("scale", 100);
            // Saves the previous state before recomputing it, so the skip check below can see a
            // plug or unplug transition.
            mTracker.mWasCharging = mTracker.mCharging;
            // Status 2 is BatteryManager.BATTERY_STATUS_CHARGING; a battery with level equal to
            // scale counts as not charging even while plugged in.
            if (status == 2 && level != scale) {
                mTracker.mCharging = true;
            } else {
                mTracker.mCharging = false;
            }
            // 120000 ms is two minutes. Once the first notifyListeners has set mInitialized, a
            // broadcast within two minutes of the tracker's markUpdateTime is ignored unless the
            // charging state flipped. The receiver itself never moves mLastUpdateTime.
            if (mTracker.mInitialized && System.currentTimeMillis() - mTracker.mLastUpdateTime < 120000
                    && mTracker.mWasCharging == mTracker.mCharging) {
                return;
            }
            // Resets the discharge baseline to the MAX_VALUE markers, so a later unplug starts a
            // fresh discharge session instead of measuring across the charge.
            if (mTracker.mCharging) {
                mTracker.mDischargeLevel = Float.MAX_VALUE;
                mTracker.mDischargeStartTime = Long.MAX_VALUE;
                float currentLevel = (float) intent.getIntExtra("level", 0);
                // The MAX_VALUE marker makes the first broadcast of a session always pass. An
                // unchanged level returns below without moving the baseline, so the next sample
                // spans the whole time since the last level change.
                if (mTracker.mChargeLevel != currentLevel) {
                    long interval;
                    String chargeInfo = mTracker.mPrefs.getString("last_charged_duration", "");
                    // 36000000 ms is ten hours; a stored history saved longer ago than that is
                    // dropped both in memory and in preferences.
                    if (!TextUtils.isEmpty(chargeInfo)
                            && System.currentTimeMillis() - mTracker.mPrefs.getLong("last_charged_timemillis", 0) > 36000000) {
                        mTracker.mChargeDurations.getDurations().clear();
                        chargeInfo = "";
                        mTracker.mPrefs.edit().putString("last_charged_duration", "").apply();
                    }
                    // parseDurations replaces the in-memory list with the stored copy, so
                    // preferences hold the authoritative history.
                    if (!TextUtils.isEmpty(chargeInfo)) {
                        mTracker.mChargeDurations.parseDurations(chargeInfo);
                    }
                    // A sample needs a real baseline and a rise. For example, 40 to 42 over 240000
                    // ms gives a delta of 2 and a sample of 120000 ms per percent.
                    if (!(mTracker.mChargeStartTime == Long.MAX_VALUE || mTracker.mChargeLevel == Float.MAX_VALUE)
                            && currentLevel > 0.0f && mTracker.mChargeLevel < currentLevel) {
                        int currentDelta = Math.round(currentLevel - mTracker.mChargeLevel);
                        // Guards the long division against a zero delta.
                        if (currentDelta != 0) {
                            interval = (SystemClock.elapsedRealtime() - mTracker.mChargeStartTime) / ((long) currentDelta);
                            mTracker.mChargeDurations.addDuration(Long.valueOf(interval));
                        }
                    }
                    // At least three samples are needed. The percent left is taken as 100 minus
                    // the level: an average of 120000 at level 40 gives 120000 * 60 = 7200000 ms.
                    if (mTracker.mChargeDurations.getDurations().size() >= 3 && currentLevel > 0.0f) {
                        interval = BatteryTracker.sumDurations(mTracker.mChargeDurations.getDurations())
                                / ((long) mTracker.mChargeDurations.getDurations().size());
                        double remainingTime = ((double) interval) * (100.0d - ((double) currentLevel));
                        ClipboardUtil.getBatteryCapacity(mTracker.mContext);
                        mTracker.mVoltage = intent.getIntExtra("voltage", 0);
                        mTracker.mTechnology = intent.getStringExtra("technology");
                        mTracker.mTemperature = intent.getIntExtra("temperature", 0);
                        mTracker.mLevel = currentLevel;
                        mTracker.mRemainingTime = remainingTime;
                        // Blanks the stored string when its timestamp is over ten hours old;
                        // saveDurations then rewrites it with the current history and a new
                        // timestamp.
                        long nearTime = mTracker.mPrefs.getLong("last_charged_timemillis", 0);
                        if (System.currentTimeMillis() - nearTime > 36000000) {
                            SharedPreferences.Editor editor = mTracker.mPrefs.edit();
                            editor.putString("last_charged_duration", "");
                            editor.apply();
                        }
                        // mCharging is true on this path, so the charge keys are written.
                        mTracker.saveDurations(mTracker.mChargeDurations, mTracker.mCharging);
                    } else {
                        double estimatedTime = 0;
                        mTracker.mVoltage = intent.getIntExtra("voltage", 0);
                        mTracker.mTechnology = intent.getStringExtra("technology");
                        mTracker.mTemperature = intent.getIntExtra("temperature", 0);
                        mTracker.mLevel = currentLevel;
                        level = (double) intent.getIntExtra("level", 0);
                        scale = (double) intent.getIntExtra("scale", 100);
                        // At full level, estimatedTime stays 0.
                        if (level != scale) {
                            int plugType = intent.getIntExtra("plugged", 0);
                            // The unfilled fraction of the capacity value (scaled down by 1000)
                            // drives the estimate.
                            double maxCapacity = ClipboardUtil.getBatteryCapacity(mTracker.mContext) / 1000.0d;
                            double remainingCapacity = maxCapacity - ((level / scale) * maxCapacity);
                            double chargeRate = 0.0d;
                            // Plug 1 is BATTERY_PLUGGED_AC and 2 is BATTERY_PLUGGED_USB; any other
                            // value leaves chargeRate 0 and the estimate 0. With level 50/100 and
                            // maxCapacity 3, remainingCapacity is 1.5. USB gives 3.0 and AC gives
                            // 1.5, since AC halves only at 1.26E7 or more.
                            switch (plugType) {
                                case 1:
                                    if (remainingCapacity >= 1.26E7d && remainingCapacity > 3500.0d) {
                                        chargeRate = remainingCapacity / 2.0d;
                                        break;
                                    }
                                    chargeRate = remainingCapacity;
                                    break;
                                case 2:
                                    chargeRate = remainingCapacity / 0.5d;
                                    break;
                            }
                            // Multiplies by 3600 * 1000, so a chargeRate of 1.5 becomes 5400000
                            // ms.
                            estimatedTime = (3600.0d * chargeRate) * 1000.0d;
                        }
                        mTracker.mRemainingTime = estimatedTime;
                    }
                    // Runs after all fields are set, so listeners read one consistent update.
                    mTracker.notifyListeners();
                    // The current level and time become the baseline for the next charge sample.
                    mTracker.mChargeLevel = currentLevel;
                    mTracker.mChargeStartTime = SystemClock.elapsedRealtime();
                    return;
                }
                return;
            }
            mTracker.mChargeLevel = Float.MAX_VALUE;
            mTracker.mChargeStartTime = Long.MAX_VALUE;
            // Discharging path; it mirrors the charging one with the charge baseline reset.
            float lev = (float) intent.getIntExtra("level", 0);
            intent.getIntExtra("scale", 100);
            if (mTracker.mDischargeLevel != lev) {
                long costTime;
                String dischargeInfo = mTracker.mPrefs.getString("last_discharged_duration", "");
                if (!TextUtils.isEmpty(dischargeInfo)
                        && System.currentTimeMillis() - mTracker.mPrefs.getLong("last_discharged_timemillis", 0) > 36000000) {
                    mTracker.mDischargeDurations.getDurations().clear();
                    dischargeInfo = "";
                    mTracker.mPrefs.edit().putString("last_discharged_duration", "").apply();
                }
                if (!TextUtils.isEmpty(dischargeInfo)) {
                    mTracker.mDischargeDurations.parseDurations(dischargeInfo);
                }
                // A sample needs a real baseline and a drop. For example, 80 to 78 over 360000 ms
                // gives 180000 ms per percent.
                if (!(mTracker.mDischargeStartTime == Long.MAX_VALUE || mTracker.mDischargeLevel == Float.MAX_VALUE)
                        && lev > 0.0f && mTracker.mDischargeLevel > lev) {
                    int delta = Math.round(mTracker.mDischargeLevel - lev);
                    if (delta != 0) {
                        costTime = (SystemClock.elapsedRealtime() - mTracker.mDischargeStartTime) / ((long) delta);
                        mTracker.mDischargeDurations.addDuration(Long.valueOf(costTime));
                    }
                }
                // Remaining time is the average sample times the current level, e.g. 180000 * 50 =
                // 9000000 ms.
                if (mTracker.mDischargeDurations.getDurations().size() >= 3 && lev > 0.0f) {
                    costTime = BatteryTracker.sumDurations(mTracker.mDischargeDurations.getDurations())
                            / ((long) mTracker.mDischargeDurations.getDurations().size());
                    ClipboardUtil.getBatteryCapacity(mTracker.mContext);
                    mTracker.mRemainingTime = ((double) costTime) * ((double) lev);
                    mTracker.mVoltage = intent.getIntExtra("voltage", 0);
                    mTracker.mTechnology = intent.getStringExtra("technology");
                    mTracker.mTemperature = intent.getIntExtra("temperature", 0);
                    mTracker.mLevel = lev;
                    long time = mTracker.mPrefs.getLong("last_discharged_timemillis", 0);
                    if (System.currentTimeMillis() - time > 36000000) {
                        SharedPreferences.Editor editor = mTracker.mPrefs.edit();
                        editor.putString("last_discharged_duration", "");
                        editor.apply();
                    }
                    // mCharging is false here, so the discharge keys are written.
                    mTracker.saveDurations(mTracker.mDischargeDurations, mTracker.mCharging);
                } else {
                    // Without three samples, the estimate comes from calculateEstimatedPower and
                    // is also kept in mEstimatedPower.
                    mTracker.mEstimatedPower = mTracker.calculateEstimatedPower(intent);
                    mTracker.mVoltage = intent.getIntExtra("voltage", 0);
                    mTracker.mTechnology = intent.getStringExtra("technology");
                    mTracker.mTemperature = intent.getIntExtra("temperature", 0);
                    mTracker.mLevel = lev;
                    mTracker.mRemainingTime = mTracker.mEstimatedPower;
                }
                mTracker.notifyListeners();
                // The new baseline for the next discharge sample.
                mTracker.mDischargeLevel = lev;
                mTracker.mDischargeStartTime = SystemClock.elapsedRealtime();
            }
        }
    }
}
