/*
 * Verifies that the user controls the stored forgot-password email before the lock can be reset.
 * Creating the screen or delivering a new intent runs loadGoogleAuth, which checks the email and
 * the network and then asks for confirmation in a dialog. The dialog's confirm button calls
 * startGoogleSignIn, which opens Google's OAuth page in a WebView; OAuthWebViewClient watches that
 * page for the returned token. A result under request code 101 with booleanResult true opens the
 * password or number reset screen, and that screen's result code is passed back to this screen's
 * caller. The awaitingResult flag is shared with onPause.
 */
package com.evsavel.duprivacylock.lock;

import com.evsavel.duprivacylock.network.ServerAddress;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.base.BasePreferences;

public class AccountVerifyActivity extends Activity {
   /**
    * Built on the first showMessage call and reused after that; the dialog listeners dismiss it.
    */
   AlertDialog dialog;
   /**
    * Holds the mode of the last showMessage call: loadGoogleAuth sets it to true and
    * showResultMessage sets it to false. The dialog listeners use it to choose which counter code
    * to record.
    */
   boolean rejectOnCancel;
   // Set while a screen started for a result is open, so onPause does not send the user home.
   boolean awaitingResult;
   /**
    * Read once, when the activity is constructed. When it is null or empty, loadGoogleAuth
    * finishes the screen and startGoogleSignIn leaves out login_hint.
    */
   String targetAccount;
   public AccountVerifyActivity() {
      this.targetAccount = LockSettings.getForgotPasswordEmail();
   }

   /**
    * Shows the message in the shared dialog with rejectOnCancel set to false, so its buttons and
    * cancel record the second set of counter codes.
    */
   static void showResultMessage(AccountVerifyActivity activity, String message, boolean mode) {
      activity.showMessage(message, false);
   }

   static void startGoogleSignIn(AccountVerifyActivity activity) {
      // Clearing cookies removes any earlier sign-in session kept by the WebView, so the user has
      // to sign in again.
      CookieManager.getInstance().removeAllCookie();
      WebView mWebView = (WebView)activity.findViewById(2131624058);
      mWebView.setVisibility(android.view.View.VISIBLE);
      mWebView.getSettings().setJavaScriptEnabled(true);
      String tempURL;
      if(activity.targetAccount != null && !activity.targetAccount.isEmpty()) {
         // response_type=token asks for an implicit grant, so the token comes back in the fragment
         // of the redirect URL, which OAuthWebViewClient parses.
         tempURL = ServerAddress.of("https://accounts.google.com/o/oauth2/auth?redirect_uri=https://localhost&approval_prompt=force&response_type=token&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&scope=email&login_hint=" + Uri.encode(activity.targetAccount));
      } else {
         tempURL
                 = ServerAddress.of("https://accounts.google.com/o/oauth2/auth?redirect_uri=https://localhost&approval_prompt=force&response_type=token&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&scope=email");
      }

      mWebView.loadUrl(tempURL);
      mWebView.setWebViewClient(new OAuthWebViewClient(activity, mWebView));
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // requestWindowFeature has to run before setContentView, because Android throws if it is
      // called after the content is set.
      this.requestWindowFeature(1);
      this.setContentView(2130968604);
      // loadGoogleAuth may already have called finish, but the lines below still run in this call.
      this.loadGoogleAuth();
      DasManager.getInstance().increment(100527);
      this.findViewById(2131624056).setOnClickListener(new CancelClickListener(this));
   }

   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Replacing the intent makes onPause read go_home_if_click_back from the newest intent. The
      // check then restarts with the same targetAccount, because that field is set only at
      // construction.
      this.setIntent(intent);
      this.loadGoogleAuth();
   }

   /**
    * Has three outcomes. With no email it shows a toast and finishes with RESULT_CANCELED. With an
    * email but no available network it does the same. Otherwise it shows the confirmation text,
    * formatted with the email, in dialog mode true.
    */
   private void loadGoogleAuth() {
      DasManager.getInstance().increment(100529);
      ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
      // getActiveNetworkInfo returns null when no network is active, which is why it is checked
      // for null before use.
      NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
      if(this.targetAccount != null && !this.targetAccount.isEmpty()) {
         if(activeNetwork != null && activeNetwork.isAvailable()) {
            this.showMessage(String.format(this.getString(2131427472), new Object[]{this.targetAccount}), true);
         } else {
            Toast.makeText(this, 2131427467, Toast.LENGTH_SHORT).show();
            this.setResult(RESULT_CANCELED);
            this.finish();
         }
      } else {
         Toast.makeText(this, 2131427393, Toast.LENGTH_SHORT).show();
         this.setResult(RESULT_CANCELED);
         this.finish();
         DasManager.getInstance().increment(100528);
      }
   }

   final void showMessage(String message, boolean mode) {
      this.rejectOnCancel = mode;
      // Later calls reuse the existing dialog and change only its text and mode.
      if(this.dialog != null) {
         this.dialog.show();
         ((TextView)this.dialog.findViewById(2131624344)).setText(message);
      } else {
         this.dialog = (new AlertDialog.Builder(this, 2131361819)).create();
         // The dialog is shown before its window content is replaced, because AlertDialog installs
         // its own layout when first shown; replacing it afterwards makes the custom layout stick.
         this.dialog.show();
         this.dialog.getWindow().setContentView(2130968681);
         ((TextView)this.dialog.findViewById(2131624344)).setText(message);
         // Outside touches are ignored, but Back still cancels the dialog and goes to
         // DialogCancelListener.
         this.dialog.setCanceledOnTouchOutside(false);
         // Both buttons share one listener, which tells them apart by view id.
         DialogButtonListener buttonClick = new DialogButtonListener(this);
         DialogCancelListener cancelClick = new DialogCancelListener(this);
         this.dialog.setOnCancelListener(cancelClick);
         this.dialog.findViewById(2131624345).setOnClickListener(buttonClick);
         this.dialog.findViewById(2131624346).setOnClickListener(buttonClick);
      }

   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Cleared first so that onPause may send the user home again. It is set back to true below
      // when another screen is started.
      this.awaitingResult = false;
      if(requestCode == 101) {
         // -1 is RESULT_OK; any other result code for request 101 ends this screen with
         // RESULT_CANCELED.
         if(resultCode == -1) {
            if(data.getBooleanExtra("booleanResult", false)) {
               Intent resetIntent;
               // Lock type 0 opens ResetPasswordActivity2 under request code 102; any other type
               // opens ResetNumberActivity2 under 103.
               if(BasePreferences.getLockType(this.getApplicationContext()) == 0) {
                  resetIntent = new Intent(this, ResetPasswordActivity2.class);
                  resetIntent.putExtra("SkipVerifyOldPassword", true);
                  // Set before startActivityForResult, so the onPause caused by the new screen
                  // does not send the user home.
                  this.awaitingResult = true;
                  this.startActivityForResult(resetIntent, 102);
               } else {
                  resetIntent = new Intent(this, ResetNumberActivity2.class);
                  resetIntent.putExtra("SkipVerifyOldPassword", true);
                  this.awaitingResult = true;
                  this.startActivityForResult(resetIntent, 103);
               }
            } else {
               Toast.makeText(this, 2131427390, Toast.LENGTH_SHORT).show();
               this.setResult(RESULT_CANCELED);
               this.finish();
            }
         } else {
            this.setResult(RESULT_CANCELED);
            this.finish();
         }
      } else if(requestCode == 102) {
         // Passes the reset screen's code on unchanged. For example, RESULT_OK reaches
         // PasswordActivity's request 100 handler, which then finishes with RESULT_OK.
         setResult(resultCode);
         finish();
      } else if(requestCode == 103) {
         setResult(resultCode);
         finish();
      }

   }

   public void onPause() {
      super.onPause();
      boolean goHomeIfClickBack = Boolean.valueOf(this.getIntent().getBooleanExtra("go_home_if_click_back", false));
      // With go_home_if_click_back set, the user leaving this screen is sent home and it finishes;
      // a screen it started for a result leaves it waiting for that result.
      if(goHomeIfClickBack && !this.awaitingResult) {
         Intent i = new Intent("android.intent.action.MAIN");
         i.addCategory("android.intent.category.HOME");
         this.startActivity(i);
         this.finish();
         setResult(RESULT_CANCELED);
      }
   }
}
