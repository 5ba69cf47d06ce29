/*
 * Builds the battery screen from its layout and keeps the remaining time current while the screen
 * is in the foreground. onResume subscribes to the shared BatteryTracker and redraws at once, and
 * onPause unsubscribes. The optimise button is given the screen's handler, so the optimisation
 * reports back through messages. The package-private methods close apps, show the running count
 * and show the final result.
 */
package com.baidu.launcher.i18n.battery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.baidu.dulauncher.innerwidget.MemoryManager;
import com.duapps.dulauncher.R;

/**
 * The battery screen that the switch widget's battery button opens: the battery's remaining time,
 * updated as the battery changes, and the optimise button, which closes background apps.
 */
public class BdBatteryMainActivity extends Activity implements BatteryChangeListener {
    /** Whether the screen was opened from the battery notification (the optimise events tell it). */
    static boolean fromNotification;
    private BatteryTracker tracker;
    private BdBatteryTimeLayout timeLayout;
    private BdBatteryOptimizeProgressView progressView;
    private TextView resultView;
    /** While charging, the optimisation closes no apps. */
    boolean charging;
    /** Hears the steps of the optimisation (BdBatteryMainHandler). */
    Handler handler = new BdBatteryMainHandler(this, (byte) 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_battery_main);
        timeLayout = (BdBatteryTimeLayout) findViewById(R.id.battery_time_layout);
        resultView = (TextView) findViewById(R.id.battery_optimize_result);
        progressView = (BdBatteryOptimizeProgressView) findViewById(R.id.battery_optimize_progress);
        // The button sends its count of running apps through this handler, so the handler is in
        // place before any tap can start the optimisation.
        progressView.handler = handler;
        progressView.setOnClickListener(new BatteryOptimizeProgressClickListener(progressView));
        tracker = BatteryTracker.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing in onPause ties updates to the visible screen. The direct
        // call that follows draws the current values at once instead of waiting for the next
        // change.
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
        // Kept for the optimisation steps, which close no apps while this is true.
        charging = tracker.isCharging();
        // Example: 5,400,000 ms becomes 5400.0 seconds, and the cast to long drops any fraction,
        // so 5,400,999 ms also shows as 5400.
        timeLayout.setTime((long) (tracker.getRemainingTime() / 1000d), true);
    }

    /** Closes the background apps of the total running ones; returns how many were closed. */
    int killBackgroundApps(int total) {
        // A new MemoryManager is made on each call; nothing is kept between optimisations.
        MemoryManager memoryManager = new MemoryManager(this);
        // Gives the manager this app's own package name as the one to keep.
        memoryManager.keepPackage = getPackageName();
        return memoryManager.killBackgroundApps(total);
    }

    void showKilledCount(int killed) {
        progressView.setKilledCount(killed);
    }

    /** The end of the optimisation: how many of the running apps were closed. */
    void showOptimizeResult(int total, int killed) {
        // The format receives killed first and total second, for example 3 and 12.
        resultView.setText(getString(R.string.battery_optimize_result, killed, total));
        // Restores the label and re-enables the button that startAnimation disabled, so another
        // optimisation can be started.
        progressView.setText(R.string.battery_optimize);
        progressView.setEnabled(true);
    }
}
