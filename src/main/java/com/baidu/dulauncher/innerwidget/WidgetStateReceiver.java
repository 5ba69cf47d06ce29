/*
 * Routes each system broadcast, by its action, to the DeskSwitchWidget update it affects, and
 * passes along the extras that update needs. Actions it does not match are ignored.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

/** Redraws the switch that a system broadcast concerns: Wi-Fi, data, location, SIM, battery. */
final class WidgetStateReceiver extends BroadcastReceiver {
    private final DeskSwitchWidget widget;

    WidgetStateReceiver(DeskSwitchWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // WIFI_STATE_UNKNOWN is passed when the extra is missing.
            DeskSwitchWidget.updateWifiState(widget, intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                || "android.intent.action.ANY_DATA_STATE".equals(action)
                || Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            // Network, data and airplane-mode changes can each change both the data switch and the
            // Wi-Fi signal, so both are redrawn.
            widget.updateMobileDataState();
            DeskSwitchWidget.updateWifiRssi(widget);
        } else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
            widget.updateSimState();
            widget.updateMobileDataState();
        } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            widget.updateGpsState();
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // Missing extras default to unknown status, level 0 and scale 100, so an incomplete
            // broadcast reads as 0 of 100.
            DeskSwitchWidget.updateBatteryState(widget, intent,
                    intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN),
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
                    intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        } else if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
                || "du_boost_optimization".equals(action)) {
            // ACTION_TIME_TICK arrives every minute, so the battery time is recomputed at least
            // once a minute while the receiver is registered.
            DeskSwitchWidget.updateBatteryTime();
        }
    }
}
