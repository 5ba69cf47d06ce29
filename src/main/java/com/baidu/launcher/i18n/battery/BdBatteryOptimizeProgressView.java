/*
 * A text button for the optimisation. When started it disables itself, shows the optimising label
 * and sends the count of running processes to the screen's handler as message 100, with the count
 * in arg1. While the run goes on, its text is replaced by the number of apps closed, and the
 * screen restores the label at the end.
 */
package com.baidu.launcher.i18n.battery;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.duapps.dulauncher.R;

/**
 * The battery screen's optimise button, which shows the optimisation's progress: a tap closes the
 * background apps (BatteryOptimizeProgressClickListener), and the count of apps closed shows here.
 */
public class BdBatteryOptimizeProgressView extends TextView {
    /** Apps closed by the running optimisation. */
    int killedCount;
    /** The screen's handler: it hears the count of running apps (message 100). */
    Handler handler;

    public BdBatteryOptimizeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows that the optimisation runs and hands the count of running apps to the screen. */
    public void startAnimation() {
        // Disabling first keeps a second tap from starting another run until the screen re-enables
        // the button with the result.
        setEnabled(false);
        setText(R.string.battery_optimizing);
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list counts as zero running apps.
        int total = am.getRunningAppProcesses() == null ? 0 : am.getRunningAppProcesses().size();
        // arg1 carries the total and arg2 is 0; the message runs on the handler's own thread.
        handler.sendMessage(handler.obtainMessage(100, total, 0));
    }

    /** Shows the count of apps closed so far. */
    void setKilledCount(int count) {
        killedCount = count;
        setText(String.valueOf(count));
    }
}
