/*
 * Relays the outcome of loading an AdModel to a ResultListener that may be set after construction.
 * A non-null result goes to onListSuccess, a null result is ignored, and a failure calls the
 * listener's onStart instead. A success with status 200 also stores a true flag in the
 * "_duf_prefs" shared preferences.
 */
package com.daldato.common.dufamily.core;

import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.core.data.AdModel;
import com.daldato.common.dufamily.core.net.LoadCallback;

/**
 * 
 * 从缓存 加载 广告的回调
 * 
 */
final class CacheCallback implements LoadCallback<AdModel> {

	private AdController host;
	/**
	 * Null until setListener is called, so each callback checks it before use.
	 */
	private ResultListener<AdModel> listener;

	CacheCallback(final AdController host) {
		this.host = host;
		this.listener = null;
	}

	/**
	 * 从缓存 加载广告成功
	 */
	@Override
	public final void onSuccess(int status, AdModel t) {
		if (t != null) {
			DuLog.info("DufController", "got list data-- t=" + t);
			// 通知UI显示广告
			if (listener != null) {
				listener.onListSuccess(status, t);
			}
			if (status == 200) {
				host.appContext.getSharedPreferences("_duf_prefs", 0)
						.edit().putBoolean("got_data_from_net", true)
						.apply();
			}
		}
	}

	@Override
	public final void onStart() {
		DuLog.info("DufController", "start load cache data--");
	}

	/**
	 * 从缓存 加载广告失败
	 */
	@Override
	public final void onFail(int status, String msg) {
		DuLog.info("DufController", "fail to get cache -" + msg);
		// 加载广告失败，显示loading
		if (listener != null) {
			listener.onStart();
		}
	}

	@Override
	public final void setListener(ResultListener<AdModel> l) {
		this.listener = l;
	}

}
