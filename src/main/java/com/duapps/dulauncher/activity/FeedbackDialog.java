/*
 * Collects a feedback email address, typed as an account part and a domain part, and sends it on a
 * background thread while a progress dialog is shown. The send button starts disabled, and a text
 * watcher is attached to the account field. Public static accessors take an instance and expose
 * the private progress dialog, handler, send button and send method to code outside the class.
 */
package com.duapps.dulauncher.activity;

import com.duapps.dulauncher.Launcher;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.duapps.dulauncher.R;

import unnamed.FeedbackHandler;
import unnamed.FeedbackTextWatcher;
import unnamed.FeedbackSendThread;
import com.baidu.util.ToastHelper;
import unnamed.FlingHelper;
import unnamed.FeedbackSender;

/**
 * 用户反馈邮箱
 * 
 */
public class FeedbackDialog extends Activity implements View.OnClickListener {
    private EditText accountInput;
    private EditText domainInput;
    private Button sendButton;

    private ProgressDialog progressDialog = null;
    /**
     * Created along with the instance, so it exists before onCreate runs.
     */
    private Handler handler = new FeedbackHandler(this);

    public static ProgressDialog getProgressDialog(FeedbackDialog dialog) {
        return dialog.progressDialog;
    }

    public static Handler getHandler(FeedbackDialog dialog) {
        return dialog.handler;
    }

    public static Button getSendButton(FeedbackDialog dialog) {
        return dialog.sendButton;
    }

    public static void showToast(Context context, int resId) {
        makeShortToast(context, resId);
    }

    /**
     * Returns false when FeedbackSender reports failure or throws.
     */
    public static boolean sendFeedbackFor(FeedbackDialog dialog, String feedbackEmail) {
        return dialog.sendFeedback(feedbackEmail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog);
        accountInput = (EditText) findViewById(R.id.input_editor);
        domainInput = (EditText) findViewById(R.id.input_editor_2);
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        accountInput.addTextChangedListener(new FeedbackTextWatcher(this));
        sendButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String feedbackEmail = accountInput.getText().toString() + "@"
                    + domainInput.getText().toString();
            if (feedbackEmail.length() > 0) {
                // The dialog is stored in progressDialog before the thread starts, so
                // getProgressDialog can return it while the send is running.
                progressDialog = FlingHelper.showProgressDialog(
                        this,
                        getResources().getString(R.string.settings_feedback),
                        getResources().getString(R.string.feedback_sending),
                        true, false);
                new FeedbackSendThread(this, feedbackEmail).start();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 发送反馈
     * 
     * @param feedbackEmail
     *            用户输入的反馈邮箱
     */
    private boolean sendFeedback(String feedbackEmail) {
        // Any exception from the sender is logged and turned into a false result, so callers see
        // only success or failure.
        boolean result = false;
        try {
            result = FeedbackSender.send(this, feedbackEmail, null);
        } catch (Exception e) {
            Log.e("Launcher.Feedback", "Failed to send the feedback.", e);
        }
        return result;
    }

    private static void makeShortToast(Context context, int resId) {
        ToastHelper.showShortToast(resId);
    }
}
