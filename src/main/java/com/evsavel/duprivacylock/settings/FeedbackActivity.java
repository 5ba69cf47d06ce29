/*
 * Feedback form that collects a message and a contact e-mail and submits them in the background.
 * onCreate attaches border watchers to both fields and pre-fills the e-mail from saved
 * preferences, or else from a device account. A submit click checks the trimmed inputs and the
 * network, saves the e-mail, starts a FeedbackSubmitTask thread, shows a success toast and
 * finishes at once. The task calls postFeedback and hands the parsed reply to resultHandler.
 */
package com.evsavel.duprivacylock.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.common.DasConfig;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.apps.HttpPoster;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.network.ServerAddress;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private Button submitButton;
	private EditText emailEdit;
	private EditText contentEdit;
	/**
	 * It is created along with the activity object, so the Handler binds to that thread's Looper,
	 * and FeedbackSubmitTask posts to it from its worker thread.
	 */
	Handler resultHandler = new FeedbackResultHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dupwl_layout_activity_feedback);
		backButton = (ImageView)findViewById(R.id.feedback_back_button);
		backButton.setOnClickListener(this);
		
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		
		emailEdit = (EditText) findViewById(R.id.input_email);
		contentEdit = (EditText) findViewById(R.id.input_content);
		
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		// The text watcher recolors the content border, and the focus listener swaps it with the
		// normal border.
		contentEdit.clearFocus();
		contentEdit.setOnFocusChangeListener(new ContentFocusListener((this)));
		
		emailEdit.addTextChangedListener(new ContactTextWatcher(this));
		emailEdit.clearFocus();
		emailEdit.setOnFocusChangeListener(new ContactFocusListener(this));
		
		// An address saved after an earlier validation that passed takes precedence over device
		// accounts.
		String email = BasePreferences.getFeedbackEmail(getApplicationContext());
		if (email == null || email == "") {
			// fall back to the first Google account, else any account whose name is an e-mail address
			Context context = this.getApplicationContext();
			final Pattern pattern = android.util.Patterns.EMAIL_ADDRESS;
			final AccountManager accountManager = AccountManager.get(context);
		    final Account accounts[] = accountManager.getAccountsByType("com.google");
		    if (accounts.length > 0) {
		        email = accounts[0].name;
		    } else {
		        Account account = null;
		        // The first matching account is taken; if none matches, email stays null and the
		        // field keeps its layout text.
		        for (Account a : accountManager.getAccounts()) {
		            if (pattern.matcher(a.name).matches()) {
		                account = a;
		                break;
		            }
		        }
		        email = account == null ? null : account.name;
		    }
		}
		
		if (email != null) {
			emailEdit.setText(email);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feedback_back_button) {
			finish();
		} else if (v.getId() == R.id.submit_button) {
			// get feedback content
			String content = contentEdit.getText().toString();

			// get contact
			String contact = emailEdit.getText().toString().trim();
			
			// check content and contact
			String inputContent = contentEdit.getText().toString().trim();
			// Validation uses trimmed copies, but the content that gets sent is the untrimmed text
			// while the contact is trimmed.
			String inputEmail = emailEdit.getText().toString().trim();
			boolean canContinue = true;
			// Checks run in order and stop at the first failure: empty content, empty contact,
			// malformed e-mail, then no usable network. Each failure shows its own alert toast.
			if (inputContent.equals("")) {
				canContinue = false;
				showToast(R.drawable.dupwl_toast_alert, getString(R.string.feedback_content_cannot_be_empty));
			} else if (inputEmail.equals("")) {
				canContinue = false;
				showToast(R.drawable.dupwl_toast_alert, getString(R.string.feedback_contact_cannot_be_empty));
			} else if (!Patterns.EMAIL_ADDRESS.matcher(inputEmail).matches()) {
				canContinue = false;
				showToast(R.drawable.dupwl_toast_alert, getString(R.string.feedback_invalid_email));
			} else {
				// The e-mail is saved before the network check, so it is kept even when submission
				// is refused for lack of a connection.
				BasePreferences.setFeedbackEmail(getApplicationContext(), inputEmail);
				// check connection
				ConnectivityManager mgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info =  mgr.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when no network is active.
				if (info == null || !info.isAvailable()) {
					canContinue = false;
					showToast(R.drawable.dupwl_toast_alert, getString(R.string.feedback_cannot_connect));
				}
			}

			if (canContinue) {
				// The success toast and finish do not wait for the server. The result reaches
				// resultHandler only later, and a failed post shows the user nothing.
				new Thread(new FeedbackSubmitTask(this, content, contact)).start();
				showToast(R.drawable.dupwl_toast_ok, getString(R.string.feedback_succeeded));
				finish();
			}
		}
	}
	
	/**
	 * Runs on the FeedbackSubmitTask thread. It builds the form from the two inputs plus the
	 * device release, model, app version code and DasConfig.channel, posts it with HttpPoster, and
	 * returns the reply, or null if posting throws.
	 */
	String postFeedback(String content, String contact) {
		String systemVersion = Build.VERSION.RELEASE;
		String deviceType = Build.MODEL;
		// getVersionCode gives 0 if the package lookup fails, and 0 is then what gets sent.
		String versionCode = Integer.toString(this.getVersionCode());
		
        Map<String, String> params = new HashMap<String, String>();
        params.put("product", "10");
        params.put("contact", contact);
        params.put("content", content);
        params.put("system_version", systemVersion);
        params.put("version", versionCode);
        params.put("device_type", deviceType);
        params.put("channel", DasConfig.channel);        
        
        String result = null;
        try {
            result = HttpPoster.postForm(ServerAddress.of("http://feedback.example/feedback/index.php?m=admin&c=import&a=submitFeedback"), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
	}	
	
    /**
     * Shows a short toast centered on screen, with the default view replaced by dupwl_toast filled
     * with the message and the given drawable.
     */
    private void showToast(int resId, String message) {
    	Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	LayoutInflater inflater = getLayoutInflater();
    	View toastView = inflater.inflate(R.layout.dupwl_toast, null);
		TextView text = (TextView)toastView.findViewById(R.id.toast_text);
    	text.setText(message);
    	ImageView image = (ImageView)toastView.findViewById(R.id.toast_image);
    	image.setImageDrawable(getResources().getDrawable(resId));
    	toast.setView(toastView);
    	toast.show();
    }
    
    private int getVersionCode() {
    	int versionCode = 0;
    	
    	try {
    		PackageManager pm = getPackageManager();
    		PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
    		versionCode = packageInfo.versionCode;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return versionCode;
    }
}
