/*
 * Shows scanned plain text and offers copy, open, done and share. onCreate re-parses the
 * "parsedResult" extra through BdCaptureActivity.parse, finishes on null, and otherwise wires the
 * header and buttons. Every action in onClick works from the same display text of parsedResult.
 */
package com.baidu.dulauncher.qrcode;

import com.google.zxing.client.result.TextParsedResult;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.util.DeviceInfo;
import com.baidu.util.ToastHelper;
import com.daldato.common.dufamily.GoidProvider;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.R;

public final class BdTextActivity extends BaseActivity implements OnClickListener {

    private View copyButton;
    private View doneButton;
    private TextParsedResult parsedResult;
    private View openButton;

    private TextView textView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_text_activity);
        Intent intent = this.getIntent();
        boolean isResultReady = false;
        // The cast assumes only text results are routed here. A missing extra gives null and ends
        // the screen.
        parsedResult = (TextParsedResult) BdCaptureActivity.parse(intent.getStringExtra("parsedResult"));
        if (null == parsedResult) {
            this.finish();
        } else {
            isResultReady = true;
        }
        if (isResultReady) {
            String title = getResources().getString(R.string.bd_content_type_text);
            ImageView backView = (ImageView)findViewById(R.id.action_back);
            backView.setOnClickListener(new TextFinishListener(this));
            ImageView shareView = (ImageView)findViewById(R.id.action_share);
            shareView.setOnClickListener(this);
            TextView titleView = (TextView)findViewById(R.id.qr_pub_title);
            titleView.setText(title);
            textView = (TextView)findViewById(R.id.email_text_content);
            textView.setTypeface(AppSettings.getInstance().getTypeface());
            if (this.parsedResult != null) {
                // The text shown here is the same one that copy, open and share use below.
                textView.setText(this.parsedResult.getDisplayResult());
            }
            this.copyButton = findViewById(R.id.bd_copy);
            this.copyButton.setOnClickListener(this);
            this.openButton = findViewById(R.id.bd_open);
            this.openButton.setOnClickListener(this);
            this.doneButton = findViewById(R.id.bd_done);
            this.doneButton.setOnClickListener(this);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.bd_copy:
                // Copies the display text and confirms with a short toast.
                DeviceInfo.copyToClipboard(parsedResult.getDisplayResult());
                ToastHelper.showShortToast(R.string.bd_copy_completed);
                break;
            case R.id.bd_open:
                // finish() only schedules closing, so the openUrl call below still runs with this
                // activity as its context.
                this.finish();
                GoidProvider gp = new GoidProvider();
                if(!gp.openUrl(this, parsedResult.getDisplayResult())) {
                    this.finish();
                }
                break;
            case R.id.bd_done:
                this.finish();
                break;
            case R.id.action_share:
                // Shares the display text as a plain-text ACTION_SEND intent.
                String content = parsedResult.getDisplayResult();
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
