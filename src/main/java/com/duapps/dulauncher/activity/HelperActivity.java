/*
 * Shows an HTML page bundled in the app's assets in a title-less WebView, picked by the come_from
 * extra. A value of 1 opens the user experience program page, 2 opens the help page, and any other
 * value finishes the activity. JavaScript is enabled and a HelpJsInterface is exposed to the page
 * as "Android", while form data, password saving and caching are turned off.
 */
package com.duapps.dulauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.duapps.dulauncher.R;

import unnamed.HelpJsInterface;

public class HelperActivity extends Activity {
    private Intent it = null;
    private String v;
    private String url = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readVersionName returns an empty string when the package info lookup fails.
        v = readVersionName();
        // requestWindowFeature must be called before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help);
        it = getIntent();
        if (null == it) {
            finish();
        }
        int pageid = it.getIntExtra("come_from", 0);
        if (1 == pageid) {
            url = "user_experience_program_en.html";
        } else if (2 == pageid) { // help
            url = "help.html";
        } else { // error, finished
            finish();
        }

        WebView webView = ((WebView) findViewById(R.id.webview));

        webView.setVerticalScrollbarOverlay(true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(    new HelpJsInterface(this), "Android");
        
        webView.setBackgroundColor(0xff000000);
        webView.loadUrl( "file:///android_asset/" + url);
        
    }

    private String readVersionName() {
        String vn = "";
        try {
            String packageName = this.getPackageName();
            vn = this.getPackageManager().getPackageInfo(packageName, 0).versionName;

        } catch (Exception ex) {
            vn = "";
        }
        return vn;
    }
}
