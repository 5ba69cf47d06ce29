/*
 * A background thread that waits, then returns to the UI thread to switch from the splash screen
 * to Launcher.
 */
package unnamed;

import android.content.Intent;

import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.activity.SplashScreenActivity;

/**
 * After the splash has shown for a moment, opens the home screen and closes the splash, unless
 * the user left it.
 */
public class SplashStartThread extends Thread {
    /**
     * How long the splash stays up before the switch, in milliseconds.
     */
    private static final long SHOW_MILLIS = 1500;
    private final SplashScreenActivity splash;

    public SplashStartThread(SplashScreenActivity splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(SHOW_MILLIS);
        } catch (InterruptedException e) {
            // An interrupted wait ends the thread without opening the home screen.
            return;
        }
        splash.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread after the wait, so a splash that was left, or that
                // began finishing in the meantime, starts nothing.
                if (SplashScreenActivity.isActive(splash) && !SplashScreenActivity.checkFinishing(splash)) {
                    splash.startActivity(new Intent(splash, Launcher.class));
                    splash.finish();
                }
            }
        });
    }
}
