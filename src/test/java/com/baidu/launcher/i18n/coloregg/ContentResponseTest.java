/*
 * Sends real Volley StringRequests from a fresh queue to a local server and checks the news and
 * picture listeners the cards use. Volley delivers results on the main thread, so each wait sleeps
 * 20 ms and idles the main looper until the callback sets a one-element flag. The news request
 * should yield a football title, the picture list should yield two items with a source, and an
 * unknown path should reach the news callback with null.
 */
package com.baidu.launcher.i18n.coloregg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubs.LauncherServicesServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentResponseTest {
    private LauncherServicesServer server;
    private RequestQueue queue;

    @Before
    public void setUp() throws Exception {
        server = LauncherServicesServer.start();
        // A new queue for each test keeps one test's pending requests out of the next.
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops the queue's threads before the server goes away.
        queue.stop();
        server.stop();
    }

    private static void waitFor(boolean[] done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s of real time, before the assert fails.
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("answered", done[0]);
    }

    /**
     * The cards' news comes as the first item of the content server's list, marked with the
     * category it was asked under; a failed request hands the card nothing.
     */
    @Test
    public void newsAndPicturesAreReadFromTheContentServer() throws Exception {
        final AtomicReference<BBNewsInfo> news = new AtomicReference<BBNewsInfo>();
        // An array and not a local boolean: the anonymous callback can only capture effectively
        // final variables, but it can change an element.
        final boolean[] done = {false};
        NewsCallback callback = new NewsCallback() {
            @Override
            public void onNewsLoaded(BBNewsInfo newsInfo) {
                news.set(newsInfo);
                done[0] = true;
            }
        };
        // Method 0 is Volley's GET; the query asks category 100 for one item.
        queue.add(new StringRequest(0, server.url()
                + "/mbrowser/content/launchergetNewsByCategory?category=100&limit=1&endId=-1",
                new NewsResponseListener(callback, 100), new NewsErrorListener(callback)));
        waitFor(done);
        assertEquals("Late goal settles the derby", news.get().getTitle());
        assertTrue(news.get().isFootballNews());

        final AtomicReference<PieceInfoWrapper> pieces = new AtomicReference<PieceInfoWrapper>();
        final boolean[] piecesDone = {false};
        PieceCallback pieceCallback = new PieceCallback() {
            @Override
            public void onPieceLoaded(PieceInfoWrapper pieceInfo) {
                pieces.set(pieceInfo);
                piecesDone[0] = true;
            }
        };
        // The picture list takes the same listener and callback pattern; it is expected to deliver
        // two pictures.
        queue.add(new StringRequest(0, server.url() + "/mbrowser/meme/list?endId=-1",
                new PieceResponseListener(pieceCallback), new PieceErrorListener(pieceCallback)));
        waitFor(piecesDone);
        assertEquals(2, pieces.get().getPictures().size());
        assertEquals("Fun Pics", pieces.get().getPictures().get(0).getSource());

        // Resets the flag and stores a non-null value, so the null checked below can only come
        // from this failed request.
        done[0] = false;
        news.set(new BBNewsInfo());
        // The path is unknown to the server, so the error listener is expected to hand the
        // callback null.
        queue.add(new StringRequest(0, server.url() + "/mbrowser/content/none",
                new NewsResponseListener(callback, -1), new NewsErrorListener(callback)));
        waitFor(done);
        assertNull(news.get());
    }
}
