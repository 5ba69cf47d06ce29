/*
 * Shows an untitled confirm/cancel dialog whose message is either a given string resource or, when
 * none is given, an image or video prompt chosen from the current media config. Both buttons
 * forward to one outside listener set through setClickListener, which tells them apart by
 * comparing view ids with confirmButtonId and cancelButtonId.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

public final class ChoiceDialog extends Dialog implements View.OnClickListener {
    public static final int confirmButtonId;
    public static final int cancelButtonId;

    /**
     * Zero means no explicit message was given, so onCreate picks the text from the media type
     * instead.
     */
    private int messageResId = 0;
    private View.OnClickListener clickListener;

    static {
        confirmButtonId = R.id.confirmButton;
        cancelButtonId = R.id.cancelButton;
    }

    public ChoiceDialog(Activity context, int messageResId) {
        super(context);
        this.messageResId = messageResId;
    }

    public ChoiceDialog(Activity context) {
        this(context, 0);
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choicedialog);

        TextView title = (TextView) findViewById(R.id.titleText);
        if (messageResId == 0) {
            // Any media type other than IMAGE, including FILE, gets the video prompt.
            if (FileUtils2.isImageMode())
                title.setText(R.string.image_choice_message);
            else
                title.setText(R.string.video_choice_message);

        } else {
            title.setText(messageResId);
        }

        // The dialog itself listens to both buttons and passes each tap on to clickListener.
        findViewById(ChoiceDialog.confirmButtonId).setOnClickListener(this);
        findViewById(ChoiceDialog.cancelButtonId).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, taps on either button do nothing and the dialog stays open.
        if (clickListener != null)
            clickListener.onClick(view);
    }
}
