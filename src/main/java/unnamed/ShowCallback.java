/*
 * Decides whether a fetched notice may be shown and, if so, builds the splash view, ties its
 * dismissal to the caller's SplashCallback and records that it was shown. onFetched is the only
 * entry point. When nothing is shown it reports false at once; otherwise it reports true later,
 * from the dismiss callback.
 */
package unnamed;

import android.app.Activity;

import com.daldato.notify.ui.SplashActivity;
import com.daldato.notify.ui.view.SplashContainerView;

/**
 * Shows the fetched splash notice over the activity, once a day per notice, and reports the
 * result when it is dismissed.
 */
public final class ShowCallback {

    private final SplashCallback callback;
    private final Activity activity;
    private final boolean shareVisible;
    private final ShowType showType;

    public ShowCallback(SplashCallback callback, Activity activity, boolean shareVisible, ShowType showType) {
        this.callback = callback;
        this.activity = activity;
        this.shareVisible = shareVisible;
        this.showType = showType;
    }

    public void onFetched(NotifyItem item) {
        // A null item, or one that SplashActivity.shouldShowNotify rejects, ends the flow with
        // false before any view is built.
        if (item == null || !SplashActivity.shouldShowNotify(item.id)) {
            SplashActivity.handleResult(callback, false);
            return;
        }
        final SplashContainerView view = SplashActivity.showSplashView(activity);
        view.setNotifyIntent(activity.getIntent());
        view.setShareBtnmShareButtonLayout(shareVisible);
        view.setDismissCallback(new DismissCallback() {
            @Override
            public void onDismiss(int type) {
                SplashActivity.removeSplashView(activity, view);
                SplashActivity.handleResult(callback, true);
            }
        });
        view.setNotifyItemWithCountDown(item);
        // This is recorded after the view is set up, so the next shouldShowNotify check for this
        // id sees it. The event name is the ShowType in lower case, so ICON gives splash_icon.
        SplashActivity.recordShown(item.id);
        NotifyTracker.trackEvent(item.id, "splash_" + showType.name().toLowerCase());
    }
}
