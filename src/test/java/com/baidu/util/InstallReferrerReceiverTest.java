package com.baidu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.launcher.i18n.dusettings.DuSettingsActivity;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {

    private static void sendReferrer(Application app, String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The store's install referrer is kept (a later blank one does not erase it), its pid and
     * af_sub1 are handed on, and the settings' feedback item opens the feedback page's address
     * with the encrypted params.
     */
    @Test
    public void referrerIsKeptAndFeedbackPageOpens() {
        Application app = RuntimeEnvironment.getApplication();
        sendReferrer(app, "pid=partner&af_sub1=spring");
        sendReferrer(app, " ");

        assertEquals("partner", InstallReferrerReceiver.getPid());
        assertEquals("spring", InstallReferrerReceiver.getAfSub1());

        Robolectric.buildActivity(DuSettingsActivity.class).setup().get()
                .findViewById(R.id.feedback_text).performClick();
        Uri opened = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("feedback.example", opened.getHost());
        assertEquals("2", opened.getQueryParameter("api"));
        assertTrue(opened.getQueryParameter("p").length() > 0);
    }

    /** The first toast, asked for from a thread without a looper, shows its text. */
    @Test
    public void firstToastFromABackgroundThreadShows() throws Exception {
        Thread worker = new Thread(() -> ToastHelper.showToast("Saved", Toast.LENGTH_SHORT));
        worker.start();
        worker.join();
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText());
    }
}
