package com.duapps.dulauncher.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.duapps.dulauncher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.UpdateServer;
import unnamed.DownloadManager;

// Its own sandbox (instrumentedPackages): the update singletons keep the context of their first
// use, which in a shared sandbox is another test's application.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed")
public class UpdateFlowTest {
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        server = UpdateServer.start(2, "2.0", 1, new byte[30000]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * At boot the update check finds a newer must-have release: the ask screen opens without a
     * cancel button, and OK downloads the file while the progress screen opens.
     */
    @Test
    public void bootCheckAsksAndOkDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Intent ask = null;
        for (int i = 0; i < 200 && ask == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ask = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(ask);
        assertEquals(DownloadAskActivity.class.getName(), ask.getComponent().getClassName());

        DownloadAskActivity activity = Robolectric.buildActivity(DownloadAskActivity.class, ask).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.cancel).getVisibility());
        activity.findViewById(R.id.ok).performClick();
        assertEquals(DownloadProgressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        DownloadManager downloads = DownloadManager.getInstance(app);
        downloads.await(10000);
        assertEquals(30000, downloads.getFile().length());
    }
}
