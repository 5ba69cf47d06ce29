/*
 * Shows the URL passed in the "url" intent extra in a WebView, with a progress bar driven by page
 * progress. openUrlInWebView starts it from any Context. Both title-bar back and the hardware Back
 * key step back through web history before leaving.
 */
package com.daldato.common.dufamily.core.activity;

import com.daldato.common.dufamily.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.core.ui.TitleBarBuilder;
import com.daldato.common.dufamily.core.view.DXCommonProgressbar;

/**
 * Display html or other web url
 * 
 * 
 */
public class WebViewActivity extends Activity {
	private String url = null;
	WebView webView = null;
	DXCommonProgressbar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);

		Intent intent = getIntent();
		// Null if the extra is missing; the value is passed unchanged to loadUrl.
		url = intent.getStringExtra("url");
		
		TitleBarBuilder b = TitleBarBuilder.create(this, R.id.titlebar);
		b.setBackListener(new WebBackCallback(this));

		progressBar = (DXCommonProgressbar) findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		// The range 0 to 100 matches the progress values WebChromeClient reports.
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.webview);

		webView.setVerticalScrollbarOverlay(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Either this or progress reaching 100 hides the bar, whichever comes first.
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if (progressBar != null) {
					progressBar.setProgress(progress);
					if (progress == 100) {
						progressBar.setVisibility(View.GONE);
					}
				}
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(false);
		// Pages are always fetched from the network, and form data and passwords are not stored.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(url);
	}

	public static void openUrlInWebView(Context ctx, String url) {

		DuLog.info("WebViewActivity", " openUrlInWebView url=" + url);

		final Intent newit = new Intent(ctx, WebViewActivity.class);
		// NEW_TASK is required when ctx is not an Activity, such as an application context.
		newit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		newit.putExtra("url", url);
		// A failure to start is logged instead of thrown; the stack trace prints only when logging
		// is enabled.
		try {
			ctx.startActivity(newit);
		} catch (Exception ex) {
			// 标记打开不了
			DuLog.info("WebViewActivity", " open url=" + url + ", fail");
			if (DuLog.isEnabled()) {
				ex.printStackTrace();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retStat = true;
		// Back with web history goes back one page and consumes the event; otherwise the default
		// handling runs, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				retStat = super.onKeyDown(keyCode, event);
			}
		} else {
			retStat = super.onKeyDown(keyCode, event);

		}

		return retStat;
	}

}
