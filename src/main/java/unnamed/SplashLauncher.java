/*
 * Routes the boolean outcome of a splash attempt back to the SplashActivity that started it, so
 * that activity learns of both outcomes through its own methods.
 */
package unnamed;

import com.daldato.notify.ui.SplashActivity;

/**
 * A splash screen's own result: a shown notice ends in onDismiss, none in onFailure.
 */
public final class SplashLauncher implements SplashCallback {

    private final SplashActivity activity;

    public SplashLauncher(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean shown) {
        if (shown) {
            activity.onDismiss();
        } else {
            activity.onFailure(0);
        }
    }
}
