/*
 * Watches the sign-in WebView for the OAuth redirect each time a page starts loading. The first
 * URL that carries access_token starts EmailVerifyTask on the thread pool with that token and
 * hides the WebView. A URL containing error=access_denied shows a toast, hides the WebView and
 * finishes the activity with RESULT_CANCELED.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class OAuthWebViewClient extends WebViewClient {
   private AccountVerifyActivity activity;
   private WebView webView;
   /**
    * Once set, later page starts that still carry a token are ignored, so one client launches
    * EmailVerifyTask at most once.
    */
   private boolean tokenSent = false;
   private Intent resultIntent = new Intent();

   OAuthWebViewClient(AccountVerifyActivity activity, WebView webView) {
      this.activity = activity;
      this.webView = webView;
   }

   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // The implicit grant puts the token after '#'. Swapping every '#' for '?' lets
      // getQueryParameter read it; for example "…#access_token=abc&token_type=Bearer" yields
      // "abc".
      url = url.replace('#', '?');
      Uri uri = Uri.parse(url);
      if(url.contains("?access_token=") && !this.tokenSent) {
         String accessToken = uri.getQueryParameter("access_token");
         Log.i("", "TOKEN received");
         this.tokenSent = true;
         (new EmailVerifyTask(this.activity, accessToken)).executeOnExecutor(EmailVerifyTask.THREAD_POOL_EXECUTOR, new String[0]);
         this.webView.setVisibility(View.INVISIBLE);
      } else if(url.contains("error=access_denied")) {
         Log.i("", "ACCESS_DENIED_HERE");
         this.tokenSent = true;
         this.activity.setResult(Activity.RESULT_CANCELED, this.resultIntent);
         Toast.makeText(this.activity.getApplicationContext(), "Error Occurred", Toast.LENGTH_SHORT).show();
         this.webView.setVisibility(View.INVISIBLE);
         this.activity.setResult(Activity.RESULT_CANCELED);
         this.activity.finish();
      }

   }

   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
   }
}
