package com.evsavel.duprivacylock.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

/**
 * An instance of a message dialog.
 */
public final class MessageDialog
    extends Dialog
    implements View.OnClickListener {
    private final static int firstButtonId = R.id.confirm_button;
    private final static int secondButtonId = R.id.cancel_button;
    private final static int thirdButtonId = R.id.confirm_button1;
    private final static int fourthButtonId = R.id.cancel_button1;
    private int titleRes = 0;
    private int messageRes = 0;
    private int[] hiddenButtonIds = {
        firstButtonId, secondButtonId, thirdButtonId, fourthButtonId
    };
    private int[] visibleButtonIds;
    private int layoutRes = R.layout.dlg_password;
    private View.OnClickListener clickListener;

    /**
     * Creates a new instance of MessageDialog.
     * @param context current Activity.
     * @param buttonIds Button ids.
     */
    private MessageDialog(final Context context, final int[] buttonIds) {
        // visibleButtonIds is unassigned at this point, so it is always set to just the first
        // button id.
        super(context, R.style.share_dialog);
        // Initialize dialog's properties.
        if (visibleButtonIds != null) {
            visibleButtonIds = null;
        } else {
            visibleButtonIds = new int[] {
                firstButtonId
            };
        }
    }

    /**
     * Creates a new instance of MessageDialog with title and message.
     * @param context Activity.
     * @param titleRes Title.
     * @param messageRes Message.
     */
    public MessageDialog(Context context,
            int titleRes, int messageRes) {
        this(context, null);
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    /**
     * Set dialog title.
     * @param titleRes Title String Resource Id.
     */
    @Override
    public final void setTitle(final int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * Set click listener for dialog buttons.
     * @param clickListener An instance of OnClickListener.
     */
    public final void setClickListener(
            final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onCreate(final Bundle state) {
        super.onCreate(state);
        // Initialize the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after requestWindowFeature, because window features cannot be requested once
        // content is set.
        setContentView(layoutRes);

        // Set dialog title and message.
        TextView title = (TextView) findViewById(R.id.dialog_title);
        TextView message = (TextView) findViewById(R.id.content2);
        title.setText(titleRes);
        message.setText(messageRes);

        // All four ids must exist in layoutRes, or findViewById returns null here and the loop
        // throws. Every button is hidden and wired to this dialog first; the next loop shows only
        // the visible ids, skipping any not found.
        for (int i = 0; i < hiddenButtonIds.length; i++) {
            View view = findViewById(hiddenButtonIds[i]);
            view.setVisibility(View.GONE);
            view.setOnClickListener(this);
        }
        for (int i = 0; i < visibleButtonIds.length; i++) {
            View view = findViewById(visibleButtonIds[i]);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onClick(final View v) {
        // Clicks are only forwarded; the dialog does not dismiss itself.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
