/*
 * Handles taps on the splash view's buttons, reading the current notice back from the view on each
 * tap.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.daldato.notify.ui.view.SplashContainerView;

/**
 * The splash buttons: OK runs the notice's action and ends the splash; the timer and Skip end it.
 */
public final class SplashClickListener implements View.OnClickListener {

    private final SplashContainerView view;

    public SplashClickListener(SplashContainerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NotifyItem item = SplashContainerView.getNotifyItem(view);
        // Only OK with a notice present runs the action and dismisses with type 2. Any other tap,
        // or OK when the view holds no notice, dismisses with type 0.
        if (v.getId() == NotifyIds.btn_splash_ok && item != null) {
            NotifyTracker.trackOpen(item.id);
            String value = item.action.getValue(null);
            String type = item.action.getType(value);
            Context context = v.getContext();
            NotifyCenter.handleAction(item.id, type, value,
                    "download".equals(type) ? new DownloadTask(context, item.action.getUrl()) : null);
            view.notifyDismiss(2);
        } else {
            view.notifyDismiss(0);
        }
    }
}
