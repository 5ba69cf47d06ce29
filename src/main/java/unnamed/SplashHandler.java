/*
 * A main-looper Handler that updates the splash countdown text and delivers the time-over
 * dismissal.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.notify.ui.view.SplashContainerView;

/**
 * The splash view's clock: message 1 shows the seconds left and ticks again a second later;
 * message 2 ends the splash (time over).
 */
public final class SplashHandler extends Handler {

    private final SplashContainerView view;

    public SplashHandler(SplashContainerView view) {
        // Bound to the main looper, so setText always runs on the UI thread whichever thread
        // creates the handler.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // With a countdown of 5, the first tick makes the shown count 1 and displays 4. When
            // the count reaches 5, left is 0, nothing is drawn and no further tick is queued.
            int shown = SplashContainerView.incrementShownCount(view);
            int left = SplashContainerView.getCountDown(view) - shown;
            if (left > 0) {
                SplashContainerView.getTimerText(view).setText(String.valueOf(left));
                sendEmptyMessageDelayed(1, 1000);
            }
        } else if (msg.what == 2) {
            view.notifyDismiss(1);
        }
    }
}
