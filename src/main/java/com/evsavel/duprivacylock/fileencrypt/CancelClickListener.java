/*
 * Dialog button handler that cancels the encryption task it was built with, passing false so a
 * running background thread is not interrupted; the activity argument is not kept.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private EncryptTask task;

	CancelClickListener(EncryptSelectActivity selectActivity, EncryptTask paramEncryptTask) {
		this.task = paramEncryptTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.task.cancel(false);
	}

}
