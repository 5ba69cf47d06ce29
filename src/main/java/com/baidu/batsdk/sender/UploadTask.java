/*
 * Runnable that runs one sendIfNetworkAllows pass for its context, printing any exception instead
 * of letting it escape.
 */
package com.baidu.batsdk.sender;

import android.content.Context;

final class UploadTask implements Runnable {
	private final Context context;
	
	UploadTask(Context context) {
		this.context = context;
	}
	
	@Override
	public final void run() {
		try {
			RecordSender.sendIfNetworkAllows(this.context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
