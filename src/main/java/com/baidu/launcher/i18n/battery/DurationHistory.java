/*
 * Bounded FIFO of numeric duration samples that round-trips through a "#"-joined string for
 * SharedPreferences. toString and parseDurations are inverses: [60000, 90000] becomes
 * "60000#90000".
 */
package com.baidu.launcher.i18n.battery;

import android.text.TextUtils;

import java.util.LinkedList;

/**
 * duration 历史
 *
 */
public final class DurationHistory {
    private LinkedList<Long> mDurations;
    private int mCapacity;

    /**
     * 构造函数，容量固定为200，不使用传入的参数
     */
    public DurationHistory(int capacity) {
        if (mDurations == null) {
            mDurations = new LinkedList<Long>();
        }
        mCapacity = 200;
    }

    /**
     * At capacity the oldest entry is dropped first, so the size stays at most 200.
     */
    public final void addDuration(Long duration) {
        if (mDurations.size() >= mCapacity) {
            mDurations.pollFirst();
        }
        mDurations.offerLast(duration);
    }

    /**
     * An empty string leaves the list untouched. Otherwise the contents are replaced, and bad
     * tokens are skipped: "5#x#7" gives [5, 7].
     */
    public final void parseDurations(String durations) {
        if (!TextUtils.isEmpty(durations)) {
            mDurations.clear();
            for (String duration : durations.split("#")) {
                try {
                    Long durationLong = Long.parseLong(duration);
                    mDurations.add(durationLong);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final boolean isEmpty() {
        return mDurations.isEmpty();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        if (!mDurations.isEmpty()) {
            for (int i = 0; i < mDurations.size(); i++) {
                sb.append(mDurations.get(i));
                if (i != mDurations.size() - 1) {
                    sb.append("#");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the live list; callers clear it directly.
     */
    public final LinkedList<Long> getDurations() {
        return mDurations;
    }
}
