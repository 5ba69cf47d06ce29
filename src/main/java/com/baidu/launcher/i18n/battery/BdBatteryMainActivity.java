package com.baidu.launcher.i18n.battery;

import android.app.Activity;
import android.os.Bundle;

import com.duapps.dulauncher.R;

/**
 * The battery screen that the switch widget's battery button opens: the battery's remaining time,
 * updated as the battery changes.
 */
public class BdBatteryMainActivity extends Activity implements BatteryChangeListener {
    private BatteryTracker tracker;
    private BdBatteryTimeLayout timeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_battery_main);
        timeLayout = (BdBatteryTimeLayout) findViewById(R.id.battery_time_layout);
        tracker = BatteryTracker.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.addListener(this);
        onBatteryChanged();
    }

    @Override
    protected void onPause() {
        tracker.removeListener(this);
        super.onPause();
    }

    /** The tracker keeps the remaining time in milliseconds; the layout shows seconds. */
    @Override
    public void onBatteryChanged() {
        timeLayout.setTime((long) (tracker.getRemainingTime() / 1000d), true);
    }
}
