package com.google.a.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;

import com.google.zxing.client.result.WifiParsedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultActionTest {

    /** Each action of a result screen opens the system screen that does it, with the scanned data. */
    @Test
    public void actionsStartTheRightScreens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ResultActionHandler handler = new ResultActionHandler(activity);

        handler.dialPhone("+3312345");
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+3312345", dial.getDataString());

        handler.sendSms("5550100", "see you at 8");
        Intent sms = shadow.getNextStartedActivity();
        assertEquals("smsto:5550100", sms.getDataString());
        assertEquals("see you at 8", sms.getStringExtra("sms_body"));

        handler.sendEmail("mailto:ann@example.org", "ann@example.org", "Hi", "Body");
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        handler.addContact(new String[] {"Ann Lee"}, null, null, new String[] {"5550100", "5550199"}, null,
                new String[] {"ann@example.org"}, null, "met at work", null, null, null, "ACME", null,
                null, null, null);
        Intent contact = shadow.getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("Ann Lee", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("5550199", contact.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
        assertEquals("ACME", contact.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
    }

    /**
     * Connecting adds the scanned network with its quoted password and turns Wi-Fi on; a WEP
     * network may use open or shared-key authentication.
     */
    @Test
    public void wifiTaskJoinsScannedNetwork() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        int id = new com.google.a.a.a.a.WifiConnectTask(wifi).executeOnExecutor(Runnable::run,
                new WifiParsedResult("WPA", "HomeNet", "secret")).get();
        assertTrue(id >= 0);
        assertTrue(wifi.isWifiEnabled());
        List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
        assertEquals("\"HomeNet\"", configs.get(0).SSID);
        assertEquals("\"secret\"", configs.get(0).preSharedKey);

        new com.google.a.a.a.a.WifiConnectTask(wifi).executeOnExecutor(Runnable::run,
                new WifiParsedResult("WEP", "CafeNet", "abcde")).get();
        WifiConfiguration wep = wifi.getConfiguredNetworks().get(1);
        assertEquals("\"abcde\"", wep.wepKeys[0]);
        assertTrue(wep.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN));
    }
}
