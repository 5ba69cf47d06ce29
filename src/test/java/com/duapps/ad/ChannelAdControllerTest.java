/*
 * Loads a native ad for one slot and waits for its listener to answer, expecting no ad and a
 * time-out error. Either callback counts down the latch, so the wait ends on the first answer or
 * after 10 seconds.
 */
package com.duapps.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelAdControllerTest {

    /**
     * Without Facebook only the download channel is tried; the stand-in ad server has no ads, so
     * the ad slot's listener gets the time-out error once the channels' window has passed.
     */
    @Test
    public void noAdEndsInTimeOutError() throws Exception {
        // Callbacks may come on another thread, so results are kept in atomic references and read
        // only after the latch.
        final AtomicReference<AdError> error = new AtomicReference<AdError>();
        final AtomicReference<DuNativeAd> loaded = new AtomicReference<DuNativeAd>();
        final CountDownLatch done = new CountDownLatch(1);
        DuNativeAd ad = new DuNativeAd(RuntimeEnvironment.getApplication(), 10405, 1);
        ad.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd nativeAd) {
                loaded.set(nativeAd);
                done.countDown();
            }

            @Override
            public void onClick(DuNativeAd nativeAd) {
            }

            @Override
            public void onError(DuNativeAd nativeAd, AdError adError) {
                error.set(adError);
                done.countDown();
            }
        });
        ad.load();
        // Blocks until one callback has arrived or 10 seconds have passed; the await result is not
        // checked, so the assertions alone decide the outcome.
        done.await(10, TimeUnit.SECONDS);
        assertNull(loaded.get());
        // The error code must equal AdError.TIME_OUT_CODE; any other error fails.
        assertEquals(AdError.TIME_OUT_CODE, error.get().getErrorCode());
    }
}
