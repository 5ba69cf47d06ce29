/*
 * Shows a duration in seconds as hours and minutes on four rolling BdBatteryTimeView digits,
 * hiding the hour digits and the separator when they are not needed. setTime splits the value,
 * caps the hours and sets visibility, then either animates each digit in the direction of change
 * or sets it directly. The views are found in onFinishInflate, which must run before setTime.
 */
package com.baidu.launcher.i18n.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.dulauncher.R;

/**
 * 可以让数字有滚动效果的layout
 *
 */
public class BdBatteryTimeLayout extends LinearLayout {
    /**
     * Hours above 60 are shown as 60; the minutes still come from the remainder.
     */
    private static int mMaxHours = 60;
    private BdBatteryTimeView mHourTensView;
    private BdBatteryTimeView mHourOnesView;
    private BdBatteryTimeView mMinuteTensView;
    private BdBatteryTimeView mMinuteOnesView;
    private TextView mSeparatorView;
    /**
     * Last value shown; it starts at 0, so setTime(0) before any other call changes nothing.
     */
    private long mTimeSeconds;

    public BdBatteryTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mHourTensView = (BdBatteryTimeView) findViewById(R.id.battery_time_layout_time_hh_tens_view);
        mHourOnesView = (BdBatteryTimeView) findViewById(R.id.battery_time_layout_time_hh_ones_view);
        mMinuteTensView = (BdBatteryTimeView) findViewById(R.id.battery_time_layout_time_mm_tens_view);
        mMinuteOnesView = (BdBatteryTimeView) findViewById(R.id.battery_time_layout_time_mm_ones_view);
        mSeparatorView = (TextView) findViewById(R.id.battery_time_separator_view);
    }

    /**
     * Time is in seconds; repeating the same value is a no-op.
     */
    public void setTime(long time, boolean animation) {
        if (mTimeSeconds != time) {
            boolean increasing = time > mTimeSeconds;
            mTimeSeconds = time;

            long hour = 0;
            long minute = 0;
            // For 3725 s the remainder is 125, giving hour 1 and minute 2. For 59 s, minute is 0.
            long seconds = mTimeSeconds % 3600L;
            if (mTimeSeconds >= 3600L) {
                hour = mTimeSeconds / 3600L;
                if (seconds != 0L) {
                    if (seconds >= 60L)  {
                        minute = seconds / 60L;
                    }
                }
            } else {
                minute = mTimeSeconds / 60L;
            }

            // 小时数超过上限时按上限显示
            if (hour > mMaxHours) {
                hour = mMaxHours;
            }

            // Zero hours hides both hour digits and the separator; 1 to 9 hours hides only the
            // tens digit.
            if (hour == 0) {
                mSeparatorView.setVisibility(View.GONE);
                mHourTensView.setVisibility(View.GONE);
                mHourOnesView.setVisibility(View.GONE);
            } else if (hour < 10) {
                mHourTensView.setVisibility(View.GONE);
                mHourOnesView.setVisibility(View.VISIBLE);
                mSeparatorView.setVisibility(View.VISIBLE);
            } else {
                mHourTensView.setVisibility(View.VISIBLE);
                mHourOnesView.setVisibility(View.VISIBLE);
                mSeparatorView.setVisibility(View.VISIBLE);
            }

            // Hidden digits are still updated, so they are correct when they reappear; increasing
            // picks the scroll direction.
            if (animation) {
                mHourTensView.setTextWithAnimation(String.valueOf(hour / 10L), increasing);
                mHourOnesView.setTextWithAnimation(String.valueOf(hour % 10L), increasing);
                mMinuteTensView.setTextWithAnimation(String.valueOf(minute / 10L), increasing);
                mMinuteOnesView.setTextWithAnimation(String.valueOf(minute % 10L), increasing);
            } else {
                mHourTensView.setText(String.valueOf(hour / 10L));
                mHourOnesView.setText(String.valueOf(hour % 10L));
                mMinuteTensView.setText(String.valueOf(minute / 10L));
                mMinuteOnesView.setText(String.valueOf(minute % 10L));
            }

        }
    }
}
