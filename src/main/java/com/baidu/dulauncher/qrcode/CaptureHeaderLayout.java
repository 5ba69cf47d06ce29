/*
 * Header bar inflated from qr_capture_headerlayout; tapping its close image finishes the owning
 * activity.
 */
package com.baidu.dulauncher.qrcode;

import com.duapps.dulauncher.R;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Layout of customized header
 *
 */
public final class CaptureHeaderLayout extends RelativeLayout implements View.OnClickListener {

    private Activity activity;

    public CaptureHeaderLayout(Activity activity) {
        super(activity);
        this.activity = activity;

        // Inflating into this view must come first, because the close button is looked up among
        // the children it adds.
        View.inflate(activity, R.layout.qr_capture_headerlayout, this);

        ImageView closeButton = (ImageView) this.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onClick(View view) {
        // Only the close id does anything; clicks from other views fall through with no action.
        switch (view.getId()) {
        case R.id.close:
            if (activity != null) {
                activity.finish();
            }

            break;
        }
    }

}
