/*
 * Shows a scanned email address and offers send, add-to-contact and share. onCreate re-parses the
 * "parsedResult" extra through BdCaptureActivity.parse, finishes on null, and otherwise wires the
 * header and buttons. onClick passes the parsed fields to actionHandler or builds a share intent.
 * Every click path reads parsedResult and actionHandler, which are set only when parsing
 * succeeded.
 */
package com.baidu.dulauncher.qrcode;

import com.google.zxing.client.result.EmailAddressParsedResult;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.R;

public final class BdEmailActivity extends BaseActivity implements OnClickListener {

    private View sendButton;
    private View copyButton;
    private EmailAddressParsedResult parsedResult;
    private com.google.a.a.b.ResultActionHandler actionHandler;
    private TextView emailView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_email_activity);
        Intent intent = this.getIntent();
        boolean isResultReady = false;

        // The cast assumes only email results are routed here. A missing extra gives null and ends
        // the screen.
        parsedResult = (EmailAddressParsedResult) BdCaptureActivity.parse(intent.getStringExtra("parsedResult"));

        if (null == parsedResult) {
            this.finish();
        } else {
            actionHandler = new com.google.a.a.b.ResultActionHandler(this);
            isResultReady = true;
        }

        if (isResultReady) {
            String title = getResources().getString(R.string.bd_content_type_address_book);
            ImageView backView = (ImageView)findViewById(R.id.action_back);
            backView.setOnClickListener(new EmailFinishClickListener(this));
            ImageView shareView = (ImageView)findViewById(R.id.action_share);
            shareView.setOnClickListener(this);
            TextView titleView = (TextView)findViewById(R.id.qr_pub_title);
            titleView.setText(title);
            emailView = (TextView)findViewById(R.id.email_text_content);
            emailView.setTypeface(AppSettings.getInstance().getTypeface());
            // Always true inside this block, which runs only after parsing succeeded.
            if (this.parsedResult != null) {
                emailView.setText(this.parsedResult.getEmailAddress());
            }
            this.sendButton = findViewById(R.id.bd_send);
            this.sendButton.setOnClickListener(this);
            // This view is the add-to-contact button; a tap on it reaches the bd_add_to_contact
            // case in onClick.
            this.copyButton = findViewById(R.id.bd_add_to_contact);
            this.copyButton.setOnClickListener(this);
            // This second setText on the same title view replaces the one above, so the email
            // title is what stays on screen.
            TextView titleTextView = (TextView)findViewById(R.id.qr_pub_title);
            titleTextView.setText(R.string.bd_content_type_email);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.bd_send:
                // Passes the full mailto URI as well as its parts. Subject and body can be null
                // when the code carried none.
                this.actionHandler.sendEmail(parsedResult.getMailtoURI(), parsedResult.getEmailAddress(),
                parsedResult.getSubject(), parsedResult.getBody());
                break;
            case R.id.action_share:
                String content = parsedResult.getDisplayResult();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                break;
            case R.id.bd_add_to_contact:
                // Wraps the single address in a one-element array and passes null as the second
                // argument.
                String[] addresses = new String[]{parsedResult.getEmailAddress()};
                actionHandler.addEmailOnlyContact(addresses, null);
                break;
            default:
                break;
        }
    }
}
