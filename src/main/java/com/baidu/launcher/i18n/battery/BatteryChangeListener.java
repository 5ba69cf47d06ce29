/*
 * Callback that BatteryTracker invokes after it refreshes battery statistics.
 */
package com.baidu.launcher.i18n.battery;

/**
 * 电池信息变化监听器
 *
 */
public interface BatteryChangeListener {
    void onBatteryChanged();
}
