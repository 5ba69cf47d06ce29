package com.baidu.launcher.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.duapps.dulauncher.HomeScreens;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.LauncherServicesServer;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateHandlerTest {

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the update check over the launcher and confirms its prompt; returns the view intent started. */
    private static Intent confirmUpdatePrompt() throws Exception {
        LauncherServicesServer server = LauncherServicesServer.start();
        org.robolectric.android.controller.ActivityController<Launcher> home = null;
        try {
            home = Robolectric.buildActivity(Launcher.class).setup();
            final AutoUpdateHandler handler = new AutoUpdateHandler();
            handler.requestUpdate(true, false);
            idleUntil(() -> handler.popupWindow != null && handler.popupWindow.isShowing());
            assertTrue(handler.popupWindow.isShowing());

            handler.popupWindow.getContentView().findViewById(R.id.updater_button).performClick();
            final Intent[] view = new Intent[1];
            idleUntil(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(view[0].getAction()));
            assertNotNull(view[0]);
            return view[0];
        } finally {
            if (home != null) {
                home.pause().stop().destroy();
            }
            server.stop();
        }
    }

    /**
     * The update check's answer (a newer version) shows the prompt over the dock; confirming
     * downloads the file and opens the installer with it, through the file provider.
     */
    @Test
    public void updateIsOfferedDownloadedAndInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent install = confirmUpdatePrompt();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData()).available() > 0);
    }

    /** Without storage, confirming the prompt opens the launcher's page in the app store. */
    @Test
    public void updateWithoutStorageOpensStorePage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("market://details?id=com.duapps.dulauncher", confirmUpdatePrompt().getDataString());
    }
}
