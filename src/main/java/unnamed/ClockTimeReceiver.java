/*
 * Each broadcast it receives redraws the clock view it was built with, by passing that view, the
 * receiving context and null to ClockWidgetView.updateClockView.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.dulauncher.clockwidget.ClockWidgetView;

/**
 * Redraws the 4x1 clock widget on each time, time-zone and language change.
 */
public final class ClockTimeReceiver extends BroadcastReceiver {
    private final ClockWidgetView clockView;

    public ClockTimeReceiver(ClockWidgetView clockView) {
        this.clockView = clockView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ClockWidgetView.updateClockView(clockView, context, null);
    }
}
