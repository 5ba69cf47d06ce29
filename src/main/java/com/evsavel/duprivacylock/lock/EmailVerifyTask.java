/*
 * Checks the signed-in account against the stored password-recovery email. In the background, it
 * fetches the token's account info and then revokes the token. Back on the main thread, a match
 * opens the reset-password screen without asking for the old password. A mismatch shows both
 * addresses, a missing stored email closes the activity and no response shows a toast.
 */
package com.evsavel.duprivacylock.lock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.network.HttpJsonClient;
import com.evsavel.duprivacylock.network.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

final class EmailVerifyTask extends AsyncTask {
    private AccountVerifyActivity activity;
    private String accessToken;
    private String email;
    /**
     * The stored email is read when the task is created, not when it finishes.
     */
    private String localEmail = LockSettings.getForgotPasswordEmail();
    private ProgressDialog progressDialog;

    public EmailVerifyTask(AccountVerifyActivity activity, String accessToken) {
        super();
        this.activity = activity;
        this.accessToken = accessToken;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.activity.getString(R.string.wait_for_dialog));
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // Back can dismiss the dialog, but nothing here cancels the task, so onPostExecute still
        // runs.
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        HttpJsonClient client = new HttpJsonClient();
        JSONObject result = client.getJsonWithAccessToken(ServerAddress.of("https://www.googleapis.com/oauth2/v1/tokeninfo"), this.accessToken);
        // the token is only needed once, so it is revoked right after the lookup
        client.getJsonWithToken(ServerAddress.of("https://accounts.google.com/o/oauth2/revoke"), this.accessToken);
        return result;
    }

    @Override
    protected final void onPostExecute(Object objs) {
        JSONObject result = (JSONObject) objs;
        this.progressDialog.dismiss();
        if (result != null) {
            try {
                // email is reset first, so a response without an "email" key leaves it null.
                // equalsIgnoreCase(null) is false, which leads to the mismatch branch.
                this.email = null;
                this.email = result.getString("email");
            } catch (JSONException ie) {
                ie.printStackTrace();
            }

            if (this.localEmail == null) {
                Toast.makeText(this.activity, R.string.reset_pwd_not_set_email_account_tip, Toast.LENGTH_SHORT).show();
                // Result code 0 is RESULT_CANCELED.
                this.activity.setResult(0);
                this.activity.finish();
                return;
            } else if (this.localEmail.equalsIgnoreCase(this.email)) {
                DasManager.getInstance().increment(100532);
                Intent intent = PatternLockCallback.getIntentForMode(PasswordMode.RESET, this.activity);
                // getIntentForMode may return null, and then nothing starts and the errors are not
                // reset.
                if (intent != null) {
                    LockSettings.resetPasswordErrors();
                    intent.putExtra("SkipVerifyOldPassword", true);
                    // The flag is set before the reset screen starts, with request code 102, so
                    // the activity can tell that a result is pending.
                    this.activity.awaitingResult = true;
                    this.activity.startActivityForResult(intent, 102);
                }
                return;
            } else {
                DasManager.getInstance().increment(100533);
                String errorFormat = this.activity.getString(R.string.verify_account_error);
                this.activity.showMessage(String.format(errorFormat, this.email, this.localEmail), false);
                return;
            }
        } else {
            // The application context is used for this toast.
            Toast.makeText(this.activity.getApplicationContext(), R.string.verify_account_not_authorised, Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
