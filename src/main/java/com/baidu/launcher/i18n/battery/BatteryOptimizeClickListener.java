package com.baidu.launcher.i18n.battery;

import android.view.View;

import com.baidu.util.ClipboardUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;

final class BatteryOptimizeClickListener implements View.OnClickListener {
    private BdBatteryOptimizeView mView;

    BatteryOptimizeClickListener(final BdBatteryOptimizeView bdBatteryOptimizeView) {
        mView = bdBatteryOptimizeView;
    }

    @Override
    public final void onClick(View view) {
        // Opens the battery saver app (or its store page), then logs "070009" with "1" if that
        // package is installed, else "0".
        mView.openOrInstall("com.daldato.dxbs");

        PvAlarmScheduler.getInstance().sendEvent(
                "070009", ClipboardUtil.isAppInstalled(Launcher.getInstance(), "com.daldato.dxbs") ? "1" : "0");
    }
}
