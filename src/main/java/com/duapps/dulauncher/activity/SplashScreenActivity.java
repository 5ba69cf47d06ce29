/*
 * Full-screen splash screen that starts SplashStartThread the first time its window gains focus;
 * startScheduled keeps later focus changes from starting it again. The active and paused flags,
 * together with the static accessors, let code outside the class read the activity's state. After
 * a pause, coming back to the activity finishes it unless it is already finishing.
 */
package com.duapps.dulauncher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.duapps.dulauncher.R;

import unnamed.SplashStartThread;

/***
 * 启动画面，获得焦点后开始启动流程。
 * 
 * 
 */
public class SplashScreenActivity extends Activity {

    private boolean active = true;
    private boolean paused = false;
    private boolean startScheduled = false;

    public static boolean isActive(SplashScreenActivity activity) {
        return activity.active;
    }

    public static boolean isPaused(SplashScreenActivity activity) {
        return activity.paused;
    }

    public static boolean checkFinishing(SplashScreenActivity activity) {
        return activity.isFinishingNow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before setContentView, which the platform requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !startScheduled) {
            startScheduled = true;
            new SplashStartThread(this).start();
        }
    }

    private boolean isFinishingNow() {
        return isFinishing();
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!active && !isFinishingNow()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing active on back means isActive reports false once the user leaves this way.
        active = false;
        super.onBackPressed();
    }

}
