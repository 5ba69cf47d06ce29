/*
 * Receives the parsed server reply from FeedbackSubmitTask as message 0x6663 and increments a
 * DasManager counter when its status is 0. A missing status throws and is only logged, other
 * messages are ignored, and the activity argument is not kept.
 */
package com.evsavel.duprivacylock.settings;

import android.os.Handler;
import android.os.Message;

import com.baidu.ipcs.das.DasManager;

import org.json.JSONObject;

final class FeedbackResultHandler extends Handler {
	FeedbackResultHandler(FeedbackActivity activity) {
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x6663:
			JSONObject obj = (JSONObject) msg.obj;
			
			try {
				int status = obj.getInt("status");
				if (status == 0) {
					DasManager.getInstance().incrementFixed(104523, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}
}
