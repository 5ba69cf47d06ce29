/*
 * Robolectric tests of the crash-report path. A fake server answers each upload with a chosen
 * errno. The SDK's uncaught-exception handler turns an exception into a stored record, and
 * RecordSender deletes, keeps or holds records according to the answer. Every test gets a fresh
 * server and SDK, and crashAndUpload requires exactly one stored record before it sends.
 */
package com.baidu.batsdk.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.batsdk.BatSDK;
import com.baidu.batsdk.common.SyncState;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.CrashServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordSenderTest {

    private CrashServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = CrashServer.start();
        context = RuntimeEnvironment.getApplication();
        // Clearing the default handler first means the handler read later in crashAndUpload is one
        // set during init.
        Thread.setDefaultUncaughtExceptionHandler(null);
        SyncState.markSynced(context); // no sync thread: it shuts down the HTTP client that the uploads share
        BatSDK.init(context, "test-key");
        Thread.sleep(500); // the start-up upload thread finds no records and ends
    }

    @After
    public void tearDown() {
        // setUp starts a new server for each test, so each one is stopped here.
        server.stop();
    }

    private void crashAndUpload() {
        // Calling the handler directly, instead of throwing, records the crash while the test
        // thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // Exactly one record also shows that the previous upload in the same test left nothing
        // behind.
        assertEquals(1, RecordStore.listRecords(context).size());
        RecordSender.sendIfNetworkAllows(context);
    }

    /** An uncaught exception becomes a record; errno 0 from the server deletes it. */
    @Test
    public void crashIsRecordedUploadedAndDeleted() {
        crashAndUpload();
        // The server logs request paths, so "/crash" shows the upload reached it.
        assertTrue(server.received.contains("/crash"));
        assertTrue(RecordStore.listRecords(context).isEmpty());
    }

    /** errno -1 asks for a retry: the record stays for the next upload. */
    @Test
    public void failedRecordIsKeptForRetry() {
        // Set before the crash, so the very first upload already gets the retry answer.
        server.errno = -1;
        crashAndUpload();
        assertEquals(1, RecordStore.listRecords(context).size());
    }

    /** A record kept after errno -1 is sent again by the next upload, not deleted unsent. */
    @Test
    public void keptRecordIsSentOnNextUpload() {
        server.errno = -1;
        crashAndUpload();
        // From here on the server accepts, so the resend below can succeed.
        server.errno = 0;
        RecordSender.sendIfNetworkAllows(context);
        // Two "/crash" requests: the refused first upload and this resend.
        assertEquals(2, Collections.frequency(server.received, "/crash"));
        assertTrue(RecordStore.listRecords(context).isEmpty());
    }

    /**
     * errno 1 deletes the record and asks for a wait: over mobile data the next record is held,
     * over Wi-Fi it goes.
     */
    @Test
    public void waitHoldsRecordsOffMobileDataUntilWifi() {
        // With errno 1, the first record is deleted on upload while the wait starts.
        server.errno = 1;
        crashAndUpload();
        assertTrue(RecordStore.listRecords(context).isEmpty());
        server.errno = 0;
        // A second crash during the wait: with the default test network, the record stays stored.
        crashAndUpload();
        assertEquals("held while the wait runs", 1, RecordStore.listRecords(context).size());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network becomes the active one, and that lets the held record go out.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RecordSender.sendIfNetworkAllows(context);
        // After the upload over Wi-Fi, nothing is left stored.
        assertTrue(RecordStore.listRecords(context).isEmpty());
    }
}
