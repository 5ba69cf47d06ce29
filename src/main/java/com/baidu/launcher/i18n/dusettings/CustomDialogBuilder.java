/*
 * Collects a title, a message and up to two button labels with listeners, then create() inflates a
 * layout into a ThemedDialog and copies those values into its views. The setters only store values
 * and no view is touched until create(), so every setter call must come before create(). A button
 * whose label was never set is hidden, and when neither label is set the whole control row is
 * hidden too. Button clicks go through NegativeClickListener and PositiveClickListener, which read
 * the listener fields back from this builder and then dismiss the dialog.
 */
package com.baidu.launcher.i18n.dusettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.duapps.dulauncher.R;

public final class CustomDialogBuilder {
	private Context context;
	private int flags = 0;

	private Button negativeButton;
	private TextView messageView;
	private TextView titleView;
	private String title;
	private String message;
	private Button positiveButton;

	// Button texts and click listeners
	private String positiveText;
	private String negativeText;
	/**
	 * These are package-private so the two click listener classes can read them, and they are read
	 * when a button is clicked, not when create() runs.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	public CustomDialogBuilder(Context context) {
		this.context = context;
	}

	public final CustomDialogBuilder setMessage(int messageId) {
		this.message = (String) context.getText(messageId);
		return this;
	}

	public final CustomDialogBuilder setTitle(int titleId) {
		this.title = (String) context.getText(titleId);
		return this;
	}

	public final CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		// The label is upper-cased with the default locale before it is stored.
		this.positiveText = ((String) context.getText(textId)).toUpperCase();
		this.positiveListener = listener;
		return this;
	}

	@SuppressLint("DefaultLocale")
	public final CustomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		this.negativeText = ((String) context.getText(R.string.cancel)).toUpperCase();
		this.negativeListener = listener;
		return this;
	}

	/**
	 * Creates a dialog instance and configures it with the options specified by
	 * this builder.
	 * 
	 * @return the newly instantiated dialog
	 */
	@SuppressLint("InflateParams")
	public final ThemedDialog create() {
		// Set up the dialog.
		final ThemedDialog dialog = new ThemedDialog(context, R.style.ScreenDialog);

		// Inflate the dialog layout.
		final View layout = LayoutInflater.from(context).inflate(R.layout.dialog_preference, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Set the title.
		titleView = ((TextView) layout.findViewById(R.id.title));
		titleView.setText(title);

		positiveButton = ((Button) layout.findViewById(R.id.positive));
		negativeButton = ((Button) layout.findViewById(R.id.negative));
		if (negativeText != null) {
			negativeButton.setText(negativeText);
			// A button with a label but no listener is still shown, but clicking it neither calls
			// back nor dismisses the dialog.
			if (negativeListener != null)
				negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
		} else {
			negativeButton.setVisibility(View.GONE);
		}

		if (positiveText != null) {
			positiveButton.setText(positiveText);
			if (positiveListener != null)
				positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
		} else {
			positiveButton.setVisibility(View.GONE);
		}

		// With no button labels at all, the whole control row is hidden as well.
		if (negativeText == null && positiveText == null)
			layout.findViewById(R.id.llControls).setVisibility(View.GONE);

		// If there is a message, display it.
		if (message != null) {
			messageView = (TextView) layout.findViewById(R.id.message);
			// Scrolling movement lets a message longer than the view scroll inside it; with no
			// message, the view keeps whatever the layout gives it.
			messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
			messageView.setText(message);
		}
		dialog.setContentView(layout);
		return dialog;
	}
}
