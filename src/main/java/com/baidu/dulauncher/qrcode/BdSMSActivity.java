/*
 * Shows a scanned SMS and offers send, MMS and share. onCreate re-parses the "parsedResult" extra
 * through BdCaptureActivity.parse, finishes on null, and otherwise wires the header and buttons.
 * onClick reads the first recipient number and the message fields from smsParsedResult, then hands
 * them to actionHandler or builds a share intent.
 */
package com.baidu.dulauncher.qrcode;

import com.google.zxing.client.result.SMSParsedResult;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.R;

public final class BdSMSActivity extends BaseActivity implements OnClickListener {

    private View sendSmsButton;
    private View copySmsButton;
    private SMSParsedResult smsParsedResult;
    private com.google.a.a.b.ResultActionHandler actionHandler;
    private TextView messageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_sms_activity);
        Intent intent = this.getIntent();
        boolean isResultReady = false;
        // The cast assumes only SMS results are routed here. A missing extra gives null and ends
        // the screen.
        smsParsedResult = (SMSParsedResult) BdCaptureActivity.parse(intent.getStringExtra("parsedResult"));

        if (null == smsParsedResult) {
            this.finish();
        } else {
            actionHandler = new com.google.a.a.b.ResultActionHandler(this);
            isResultReady = true;
        }

        if (isResultReady) {
            String title = getResources().getString(R.string.bd_content_type_sms);
            ImageView backView = (ImageView)findViewById(R.id.action_back);
            backView.setOnClickListener(new SmsFinishListener(this));
            ImageView shareView = (ImageView)findViewById(R.id.action_share);
            shareView.setOnClickListener(this);
            TextView titleView = (TextView)findViewById(R.id.qr_pub_title);
            titleView.setText(title);
            messageView = (TextView)findViewById(R.id.email_text_content);
            messageView.setTypeface(AppSettings.getInstance().getTypeface());
            if (this.smsParsedResult != null) {
                // Only the body is shown; the numbers and subject stay off screen.
                messageView.setText(this.smsParsedResult.getBody());
            }
            this.sendSmsButton = findViewById(R.id.bd_send_sms);
            this.sendSmsButton.setOnClickListener(this);
            this.copySmsButton = findViewById(R.id.bd_copy_sms);
            this.copySmsButton.setOnClickListener(this);
            TextView titleTextView = (TextView)findViewById(R.id.qr_pub_title);
            titleTextView.setText(R.string.bd_content_type_sms);
        }
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        // The first number is read before the switch on every click. Each branch, share included,
        // therefore needs at least one parsed number.
        String number = smsParsedResult.getNumbers()[0];

        switch (viewId) {
            case R.id.bd_send_sms:
                actionHandler.sendSms(number, smsParsedResult.getBody());
                break;
            case R.id.bd_copy_sms:
                // The bd_copy_sms view calls sendMms, which passes the subject as well as the
                // body.
                actionHandler.sendMms(number, smsParsedResult.getSubject(), smsParsedResult.getBody());
                break;
            case R.id.action_share:
                String content = smsParsedResult.getDisplayResult();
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
