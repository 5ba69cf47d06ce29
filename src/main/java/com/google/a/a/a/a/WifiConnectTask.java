package com.google.a.a.a.a;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.google.zxing.client.result.WifiParsedResult;

/**
 * Joins the Wi-Fi network of a scanned code: turns Wi-Fi on, adds the network with its password
 * and connects to it.
 */
public final class WifiConnectTask extends AsyncTask<WifiParsedResult, Object, Integer> {
    private final WifiManager wifiManager;

    public WifiConnectTask(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /** Returns the new network's id, or -1 when it could not be added. */
    @Override
    protected Integer doInBackground(WifiParsedResult... args) {
        WifiParsedResult result = args[0];
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // Wi-Fi comes up a while after it is switched on; a network added before then is refused.
        for (int wait = 0; wait < 10 && !wifiManager.isWifiEnabled(); wait++) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return -1;
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(result.getSsid());
        config.hiddenSSID = result.isHidden();
        String type = result.getNetworkEncryption();
        String password = result.getPassword();
        if ("WEP".equalsIgnoreCase(type) && password != null) {
            config.wepKeys[0] = isHex(password) ? password : quoted(password);
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (("WPA".equalsIgnoreCase(type) || "WPA2".equalsIgnoreCase(type)) && password != null) {
            config.preSharedKey = isHex(password) && password.length() == 64 ? password : quoted(password);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int id = wifiManager.addNetwork(config);
        if (id >= 0) {
            wifiManager.enableNetwork(id, true);
            wifiManager.reconnect();
        }
        return id;
    }

    private static String quoted(String s) {
        return s == null || s.startsWith("\"") ? s : "\"" + s + "\"";
    }

    private static boolean isHex(String s) {
        return (s.length() == 10 || s.length() == 26 || s.length() == 58 || s.length() == 64)
                && s.matches("[0-9A-Fa-f]+");
    }
}
