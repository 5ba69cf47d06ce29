/*
 * Bridges ad-load callbacks into DuGroupMainActivity. Each callback sets one of the activity's
 * completion flags or posts a Runnable to the UI thread. The posted task updates the views and
 * hides the loading dialog once both flags are set.
 */
package com.daldato.common.dufamily.core.activity;

import org.apache.http.HttpStatus;

import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.core.ResultListener;
import com.daldato.common.dufamily.core.data.AdModel;

/**
 * 
 * 从网络加载到广告数据的回调
 * 
 */
final class ActivityAdListener implements ResultListener {

	final DuGroupMainActivity activity;

	ActivityAdListener(DuGroupMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onListSuccess(final int status, Object obj) {
		AdModel t = (AdModel) obj;
		// Set before the null check, so a null result still counts as the list side being
		// finished.
		activity.listDone = true;
		DuLog.info(DuGroupMainActivity.TAG,
				"FamilyActivity  onListSuccess" + "  --- status = " + status
						+ ", t=" + t + ", t.list=" + (t != null ? t.list : null));
		if (t != null) {
			activity.runOnUiThread(new ListSuccessTask(this, status, t));

		}
	}

	@Override
	public final void onUpdate(final int status, Object obj) {
		AdModel t = (AdModel) obj;
		activity.netDone = true;
		// Only an OK status with data reaches the header update; netDone is set either way.
		if (HttpStatus.SC_OK == status && t != null) {
			activity.runOnUiThread(new ListResultTask(this, t));
		}
	}

	@Override
	public final void onStart() {
		activity.runOnUiThread(new ShowLoadingTask(this));
	}

	@Override
	public final void onFailure() {
		activity.runOnUiThread(new NetDoneTask(this));
	}
}
