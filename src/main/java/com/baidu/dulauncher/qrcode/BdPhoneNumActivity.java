/*
 * Shows a scanned phone number and offers call, add-to-contact and share. onCreate re-parses the
 * "parsedResult" extra through BdCaptureActivity.parse, finishes on null, and otherwise wires the
 * header and buttons. onClick reads phoneNumParsedResult and actionHandler, which are set only
 * when parsing succeeded, and either passes them to the handler or builds a share intent.
 */
package com.baidu.dulauncher.qrcode;

import com.google.zxing.client.result.TelParsedResult;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.R;

public final class BdPhoneNumActivity extends BaseActivity implements OnClickListener {

    private View callButton;
    private View copyButton;
    private TelParsedResult phoneNumParsedResult;
    private com.google.a.a.b.ResultActionHandler actionHandler;
    private TextView phoneView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; calling it after the content is
        // set makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bd_phone_activity);
        Intent intent = this.getIntent();
        boolean isResultReady = false;
        // The cast assumes only tel results are routed here. A missing extra gives null and ends
        // the screen.
        phoneNumParsedResult = (TelParsedResult) BdCaptureActivity.parse(intent.getStringExtra("parsedResult"));

        if (null == phoneNumParsedResult) {
            this.finish();
        } else {
            actionHandler = new com.google.a.a.b.ResultActionHandler(this);
            isResultReady = true;
        }

        if (isResultReady) {
            String title = getResources().getString(R.string.bd_content_type_address_book);
            ImageView backView = (ImageView)findViewById(R.id.action_back);
            backView.setOnClickListener(new PhoneNumFinishListener(this));
            ImageView shareView = (ImageView)findViewById(R.id.action_share);
            shareView.setOnClickListener(this);
            TextView titleView = (TextView)findViewById(R.id.qr_pub_title);
            titleView.setText(title);
            // Reuses the email_text_content view id from this layout to show the number.
            phoneView = (TextView)findViewById(R.id.email_text_content);
            phoneView.setTypeface(AppSettings.getInstance().getTypeface());
            if (this.phoneNumParsedResult != null) {
                // Always true inside this block, which runs only after parsing succeeded.
                phoneView.setText(this.phoneNumParsedResult.getNumber());
            }
            this.callButton = findViewById(R.id.bd_call);
            this.callButton.setOnClickListener(this);
            this.copyButton = findViewById(R.id.bd_add_to_contact);
            this.copyButton.setOnClickListener(this);
            TextView titleTextView = (TextView)findViewById(R.id.qr_pub_title);
            titleTextView.setText(R.string.bd_content_type_address_book);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.bd_call:
                // Passes the tel URI from the parsed result, not the bare number shown on screen.
                this.actionHandler.dialPhoneFromUri(phoneNumParsedResult.getTelURI());
                break;
            case R.id.action_share:
                String content = phoneNumParsedResult.getDisplayResult();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                break;
            case R.id.bd_add_to_contact:
                // Wraps the single number in a one-element array and passes null as the second
                // argument.
                String[] phoneNumbers = {phoneNumParsedResult.getNumber()};
                actionHandler.addPhoneOnlyContact(phoneNumbers, null);
                break;
            default:
                break;
        }
    }
}
