/*
 * Shows a scanned Wi-Fi network's SSID and password and offers to connect or share. onCreate
 * re-parses the "parsedResult" extra through BdCaptureActivity.parse, finishes on null, and
 * otherwise wires the header, buttons and the two text views. A tap on connect hands the parsed
 * result to WifiConnectTask on a background thread and closes the screen.
 */
package com.baidu.dulauncher.qrcode;

import com.google.zxing.client.result.WifiParsedResult;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.R;

public final class BdWifiActivity extends BaseActivity implements OnClickListener {

    private TextView passwordView;
    private View connectButton;
    private TextView ssidView;
    private WifiParsedResult wifiParsedResult;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_wifi_activity);
        Intent intent = this.getIntent();
        boolean isResultReady = false;
        // The cast assumes only Wi-Fi results are routed here. A missing extra gives null and ends
        // the screen.
        wifiParsedResult = (WifiParsedResult) BdCaptureActivity.parse(intent.getStringExtra("parsedResult"));

        if (null == wifiParsedResult) {
            this.finish();
        } else {
            new com.google.a.a.b.ResultActionHandler(this);
            isResultReady = true;
        }

        if (isResultReady) {
            String title = getResources().getString(R.string.bd_content_type_wifi);
            ImageView backView = (ImageView)findViewById(R.id.action_back);
            backView.setOnClickListener(new BdWifiFinishListener(this));
            ImageView shareView = (ImageView)findViewById(R.id.action_share);
            shareView.setOnClickListener(this);
            TextView titleView = (TextView)findViewById(R.id.qr_pub_title);
            titleView.setText(title);
            this.connectButton = findViewById(R.id.bd_wifi_connect);
            this.connectButton.setOnClickListener(this);
            this.ssidView = (TextView)findViewById(R.id.wifi_ssid);
            this.ssidView.setText(wifiParsedResult.getSsid());
            this.passwordView = (TextView)findViewById(R.id.wifi_password);
            this.passwordView.setText(wifiParsedResult.getPassword());
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.bd_wifi_connect:
                // getSystemService can return null on a device without Wi-Fi. Then only a warning
                // is logged, and the screen stays open.
                WifiManager wifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);

                if (wifiManager == null) {
                    ErrorLogger.logWarn("No WifiManager available from device");
                    return;
                }

                // Runs on the shared thread pool executor, off the UI thread. The task holds the
                // WifiManager, so it keeps going after this activity finishes right below.
                new com.google.a.a.a.a.WifiConnectTask(wifiManager).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, wifiParsedResult);
                this.finish();
                break;

            case R.id.action_share:
                // Shares the display text as a plain-text ACTION_SEND intent.
                String content = wifiParsedResult.getDisplayResult();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                break;
            default:
                break;
        }
    }
}
