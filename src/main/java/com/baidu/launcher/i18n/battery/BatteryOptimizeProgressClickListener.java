/*
 * Handles clicks on the optimize progress view by restarting its animation. It logs event "070013"
 * or "070007", chosen by the static BdBatteryMainActivity.fromNotification flag.
 */
package com.baidu.launcher.i18n.battery;

import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;

final class BatteryOptimizeProgressClickListener implements View.OnClickListener {
    private BdBatteryOptimizeProgressView mView;

    BatteryOptimizeProgressClickListener(BdBatteryOptimizeProgressView bdBatteryOptimizeProgressView) {
        mView = bdBatteryOptimizeProgressView;
    }

    @Override
    public final void onClick(final View v) {
        // Resets the killed count before the animation starts.
        mView.killedCount = 0;
        mView.startAnimation();

        if (BdBatteryMainActivity.fromNotification) {
            PvAlarmScheduler.getInstance().sendEvent("070013");
        } else {
            BdBatteryMainActivity.fromNotification = false;
            PvAlarmScheduler.getInstance().sendEvent("070007");
        }
    }
}
