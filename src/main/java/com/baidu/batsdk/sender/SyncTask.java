/*
 * Runnable that runs one HttpSender.syncInfo call for its context, printing any exception instead
 * of propagating it.
 */
package com.baidu.batsdk.sender;

import android.content.Context;

final class SyncTask implements Runnable {
	private final Context context;

	SyncTask(Context context) {
		this.context = context;
	}
	
	@Override
	public final void run() {
		try {
			HttpSender.syncInfo(this.context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
