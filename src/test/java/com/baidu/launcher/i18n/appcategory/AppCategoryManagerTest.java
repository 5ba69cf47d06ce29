/*
 * Checks how AppCategoryManager files packages. Bundled lookups go through CategoryDatabase after
 * copyCategoryDb, and requested packages end up in CategoryStore, answered either by the stub app
 * server or, when the server address is unreachable, by the bundled table. Each request reports
 * back to a main-looper Handler that the test drives by idling.
 */
package com.baidu.launcher.i18n.appcategory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AppCategoryManagerTest {

    /**
     * The handler runs on the main looper, which the test drives with idle, so messages are
     * handled on the test thread. The loop polls up to 200 × 25 ms. Exactly one message is
     * expected per request, so a second message fails the assertion.
     */
    private static void requestAndWait(List<String> packages) throws Exception {
        final List<Object> done = new ArrayList<Object>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done.add(msg.obj);
            }
        };
        AppCategoryManager.getInstance().requestCategories(packages, handler, 4);
        for (int i = 0; i < 200 && done.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, done.size());
    }

    /**
     * The bundled table is copied to category.db; new apps are filed by the server's
     * getAppCategory answer, and by the bundled table when the server cannot be reached.
     */
    @Test
    public void appsGetCategoryFromServerOrBundledTable() throws Exception {
        // The bundled table must be copied before the lookups. A package missing from it gives -1.
        AppCategoryManager.getInstance().copyCategoryDb(RuntimeEnvironment.getApplication());
        assertEquals(3, CategoryDatabase.getInstance().getCategory("com.spotify.music"));
        assertEquals(-1, CategoryDatabase.getInstance().getCategory("com.example.unknown"));

        AppServer server = AppServer.start();
        try {
            requestAndWait(Arrays.asList("com.example.newgame"));
            // CategoryStore keeps the server's answer as a string.
            assertEquals("7", CategoryStore.getInstance().getCategory("com.example.newgame"));
        } finally {
            server.stop();
        }
        System.setProperty("dulauncher.server", "http://127.0.0.1:9");
        try {
            requestAndWait(Arrays.asList("com.dropbox.android"));
            assertEquals("8", CategoryStore.getInstance().getCategory("com.dropbox.android"));
        } finally {
            System.clearProperty("dulauncher.server");
        }
    }
}
