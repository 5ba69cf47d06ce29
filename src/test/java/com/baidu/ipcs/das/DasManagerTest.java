/*
 * Checks DasManager's file handling and daily report on one application context. Counted actions
 * are written to a local action file, which is moved to an upload file once it passes DasConfig's
 * size limit, and reportDaily stores the current day in DasPrefs. Writes may land after the calls
 * return, so the test polls the files before asserting on them.
 */
package com.baidu.ipcs.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.baidu.ipcs.das.common.DasConfig;
import com.baidu.ipcs.das.common.DasPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Its own sandbox (instrumentedPackages): the DAS singleton keeps the context of the first init,
// which in a shared sandbox is another test's application.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.baidu.ipcs.das")
public class DasManagerTest {

    /**
     * Polls every 50 ms, at most 100 times (about 5 s), until the file is non-empty. On timeout it
     * returns quietly and leaves the failure to the caller's assertion.
     */
    private static void waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 100 && file.length() == 0; i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Counted actions go to the action file, which is rotated for upload past the size limit, and
     * the daily active report is noted once per day in the DAS preferences.
     */
    @Test
    public void actionsAreKeptRotatedAndReportedDaily() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This static is lowered to 200 so that a few small writes pass it. Nothing here resets
        // it, so it stays 200 for the rest of this sandbox.
        DasConfig.fileSizeLimit = 200;
        DasManager das = DasManager.getInstance();
        das.init(context);
        // getFileStreamPath resolves these names inside the application's private files directory.
        File local = context.getFileStreamPath("das_action_lfile.dat");
        File upload = context.getFileStreamPath("das_action_ufile.dat");

        das.increment(7);
        waitFor(local);
        assertTrue(local.length() > 0);
        // Ten writes of the same flag push the local file past the limit, which is what rotates it
        // into the upload file.
        for (int i = 0; i < 10; i++) {
            das.setFlag(8, true);
        }
        waitFor(upload);
        assertTrue("rotated to the upload file", upload.length() > 0);

        das.reportDaily();
        // The expected day is formatted in Asia/Shanghai time, so the comparison holds whatever
        // the machine's own zone is.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals(day.format(new Date()), DasPrefs.getInstance(context).getUserActive());
    }
}
