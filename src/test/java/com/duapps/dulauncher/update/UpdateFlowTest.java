package com.duapps.dulauncher.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.duapps.dulauncher.LauncherPrefs;

import com.duapps.dulauncher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.UpdateServer;
import unnamed.DownloadManager;
import unnamed.SelfUpdater;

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
     * cancel button, and OK downloads the file while the progress screen follows it to the end;
     * the finished file opens the package installer, which reads it through the app's file provider.
     */
    @Test
    public void bootCheckAsksAndOkDownloadsAndInstalls() throws Exception {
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
        DownloadProgressActivity progress = Robolectric.buildActivity(DownloadProgressActivity.class).setup().get();
        activity.findViewById(R.id.ok).performClick();
        assertEquals(DownloadProgressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        DownloadManager downloads = DownloadManager.getInstance(app);
        downloads.await(10000);
        assertEquals(30000, downloads.getFile().length());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, DownloadProgressActivity.getProgressBar(progress).getProgress());
        assertTrue("the progress screen closes when the download is over", progress.isFinishing());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(30000, app.getContentResolver().openInputStream(install.getData()).available());
    }

    private static ActivityController<DownloadAskActivity> notice(Application app, int priority) {
        app.sendBroadcast(new Intent("com.daldato.appupdate.intent.NEW_UPDATE").setPackage(app.getPackageName())
                .putExtra("new_vc", 3).putExtra("new-vn", "3.0").putExtra("update-pri", priority)
                .putExtra("update-file-size", "3145728"));
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(DownloadAskActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /**
     * The update notice opens the ask screen by its priority: at 0 Cancel and "don't ask again"
     * are offered and Cancel keeps the choice for that version; at 2 back does not close it.
     */
    @Test
    public void updateNoticeAskScreenFollowsPriority() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadAskActivity ask = notice(app, 0).get();
        assertTrue(((TextView) ask.findViewById(R.id.message)).getText().toString().contains("3.00M"));
        assertEquals(View.VISIBLE, ask.findViewById(R.id.cancel).getVisibility());
        CheckBox noAsk = (CheckBox) ask.findViewById(R.id.do_not_ask_again_check);
        assertEquals(View.VISIBLE, noAsk.getVisibility());
        noAsk.setChecked(true);
        ask.findViewById(R.id.cancel).performClick();
        assertTrue(ask.isFinishing());
        SharedPreferences prefs = app.getSharedPreferences(LauncherPrefs.getPrefsName(), Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("update_is_no_ask_again", false));
        assertEquals(3, prefs.getInt("update_no_ask_again_version", 0));

        ActivityController<DownloadAskActivity> forced = notice(app, 2);
        ask = forced.get();
        assertEquals(View.GONE, ask.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.GONE, ask.findViewById(R.id.do_not_ask_again_check).getVisibility());
        ask.onBackPressed();
        assertFalse(ask.isFinishing());
        forced.pause().stop().destroy();
    }

    /** A paused download (result 2) is not over yet; a done one is. */
    @Test
    public void pausedDownloadStaysUnderWay() {
        Application app = RuntimeEnvironment.getApplication();
        DXDownloadProgressListenerImpl notice = new DXDownloadProgressListenerImpl();
        notice.onDownloadStart(app, "update.apk", 0, 100);
        notice.onDownloadComplete(app, "update.apk", false, 0, null, 2);
        assertTrue(SelfUpdater.downloading);
        notice.onDownloadComplete(app, "update.apk", true, 0, null, 0);
        assertFalse(SelfUpdater.downloading);
    }
}
