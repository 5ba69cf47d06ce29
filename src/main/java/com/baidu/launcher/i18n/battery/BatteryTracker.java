/*
 * Process-wide holder of battery statistics. BatteryChangeReceiver computes them and writes them
 * into package-private fields; UI code reads them through getters and subscribes with addListener
 * to be called from notifyListeners. It owns the charge and discharge DurationHistory buffers and
 * the baseline level/time pairs, where MAX_VALUE means no baseline. It also holds the
 * SharedPreferences that persist the histories. Until a first update reaches notifyListeners,
 * isInitialized is false and the getters return default values.
 */
package com.baidu.launcher.i18n.battery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.util.ClipboardUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 电池信息统计类
 */
public class BatteryTracker {
    private static BatteryTracker sInstance;

    private BatteryChangeReceiver mReceiver;
    private Set<BatteryChangeListener> mListeners;
    /**
     * A plain HashSet, unlike the synchronized listener set.
     */
    private HashSet<String> mIgnoredPackages;
    SharedPreferences mPrefs;

    boolean mInitialized;
    /**
     * Set only by markUpdateTime; read by the receiver's two-minute skip check.
     */
    long mLastUpdateTime;

    double mRemainingTime;
    int mVoltage;
    String mTechnology;
    int mTemperature;
    float mLevel;
    double mEstimatedPower;

    DurationHistory mChargeDurations;
    DurationHistory mDischargeDurations;
    boolean mCharging;
    boolean mWasCharging;
    /**
     * Level and start-time baselines; Float.MAX_VALUE and Long.MAX_VALUE mean no baseline yet.
     */
    float mDischargeLevel;
    float mChargeLevel;
    long mDischargeStartTime;
    long mChargeStartTime;

    Context mContext;

    private BatteryTracker(Context context) {
        mChargeDurations = new DurationHistory(200);
        mDischargeDurations = new DurationHistory(200);
        mDischargeLevel = Float.MAX_VALUE;
        mDischargeStartTime = Long.MAX_VALUE;
        mChargeLevel = Float.MAX_VALUE;
        mChargeStartTime = Long.MAX_VALUE;
        mCharging = false;
        mListeners = Collections.synchronizedSet(new HashSet<BatteryChangeListener>());
        mIgnoredPackages = new HashSet<String>();
        mInitialized = false;
        mContext = context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Double-checked lazy creation. The context from the first call is kept for the preferences
     * and capacity lookups, and later contexts are ignored.
     */
    public static BatteryTracker getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (BatteryTracker.class) {
                if (sInstance == null) {
                    sInstance = new BatteryTracker(context);
                }
            }
        }
        return sInstance;
    }

    public final void addListener(BatteryChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public final void removeListener(BatteryChangeListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Creates the receiver lazily and then returns that same instance on every call.
     */
    public final BatteryChangeReceiver getReceiver() {
        BatteryChangeReceiver batteryChangeReceiver;
        if (mReceiver != null) {
            batteryChangeReceiver = mReceiver;
        } else {
            mReceiver = new BatteryChangeReceiver(this);
            batteryChangeReceiver = mReceiver;
        }
        return batteryChangeReceiver;
    }

    /**
     * Adds only positive entries; a null list sums to 0.
     */
    static long sumDurations(List<Long> durations) {
        long sum = 0;
        if (durations != null) {
            for (Long valueOf : durations) {
                long duration = valueOf.longValue();
                if (duration > 0) {
                    sum += duration;
                }
            }
        }
        return sum;
    }

    /**
     * Fallback discharge estimate in ms. With level 50 of 100 and an install-span ratio of 0.5:
     * 0.5 * 72000000 = 36000000, times (1 - 0.5 * 0.4) = 28800000 ms.
     */
    public final double calculateEstimatedPower(Intent intent) {
        double capacity;
        double totalCapacity;
        double remainCapacity;
        double percent = ((float) intent.getIntExtra("level", 0)) / ((float) intent.getIntExtra("scale", 100));
        remainCapacity = ClipboardUtil.getAppInstallSpan(mContext) / 9.4608E10d;
        // A ratio outside 0..1 is replaced by 0.5, so the reduction factor always lies between 0.6
        // and 1.0.
        if (remainCapacity > 1.0d || remainCapacity < 0.0d) {
            capacity = 0.5d;
        } else {
            capacity = remainCapacity;
        }

        totalCapacity = percent * 72000000.0d;
        // estimate the power in ms
        return totalCapacity * (1.0d - (capacity * 0.4d));
    }

    /**
     * The first call marks the tracker initialized, which enables the receiver's skip check.
     */
    final void notifyListeners() {
        if (!mInitialized) {
            mInitialized = true;
        }
        BatteryChangeListener[] listeners;
        // Copies the listeners under the set's lock, so callbacks can add or remove listeners
        // without a ConcurrentModificationException and without the lock held.
        synchronized (mListeners) {
            listeners = mListeners.toArray(new BatteryChangeListener[0]);
        }
        for (BatteryChangeListener listener : listeners) {
            listener.onBatteryChanged();
        }
    }

    /**
     * Writes nothing for an empty history, so any earlier stored string and timestamp remain. The
     * timestamp drives the receiver's ten-hour expiry.
     */
    final void saveDurations(DurationHistory durationHistory, boolean charging) {
        if (durationHistory != null && !durationHistory.isEmpty()) {
            SharedPreferences.Editor editor = mPrefs.edit();
            if (charging) {
                editor.putLong("last_charged_timemillis", System.currentTimeMillis());
                editor.putString("last_charged_duration", durationHistory.toString());
            } else {
                editor.putLong("last_discharged_timemillis", System.currentTimeMillis());
                editor.putString("last_discharged_duration", durationHistory.toString());
            }
            editor.apply();
        }
    }

    public final boolean isInitialized() {
        return mInitialized;
    }

    public final boolean isCharging() {
        return mCharging;
    }

    public final double getRemainingTime() {
        return mRemainingTime;
    }

    /**
     * The value holds only until the receiver's next estimate overwrites it.
     */
    public final void setRemainingTime(double time) {
        mRemainingTime = time;
    }

    public final float getLevel() {
        return mLevel;
    }

    public final int getTemperature() {
        return mTemperature;
    }

    public final String getTechnology() {
        return mTechnology;
    }

    public final int getVoltage() {
        return mVoltage;
    }

    public final void addIgnoredPackage(String packageName) {
        if (!mIgnoredPackages.contains(packageName)) {
            mIgnoredPackages.add(packageName);
        }
    }

    public final boolean isIgnoredPackage(String packageName) {
        return mIgnoredPackages.contains(packageName);
    }

    public final void clearIgnoredPackages() {
        mIgnoredPackages.clear();
    }

    public final void markUpdateTime() {
        mLastUpdateTime = System.currentTimeMillis();
    }

    public final long getLastUpdateTime() {
        return mLastUpdateTime;
    }
}
