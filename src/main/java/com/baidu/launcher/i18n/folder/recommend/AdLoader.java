/*
 * Requests a native ad for one slot when the configuration under pidKey allows ads. The ad object
 * is created on the first allowed load and reused afterwards.
 */
package com.baidu.launcher.i18n.folder.recommend;

import android.text.TextUtils;
import android.view.View;

import com.baidu.launcher.i18n.mobula.AdViewHolder;
import com.baidu.launcher.i18n.mobula.PidConfig;
import com.baidu.launcher.i18n.mobula.PidConfigManager;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.dulauncher.LauncherApplication;

/**
 * 广告加载器
 *
 */
public final class AdLoader {
	private DuNativeAd nativeAd;
	private String slotId;
	private String pidKey;

	public AdLoader(String slotId, String pidKey) {
		this.slotId = slotId;
		this.pidKey = pidKey;
	}

	/**
	 * Returns false without requesting when either id is empty, the config is missing, or ads are
	 * not allowed. True only means a request started, and its result arrives through listener.
	 */
	protected final boolean load(DuAdListener listener) {
		boolean result = true;

		if (TextUtils.isEmpty(slotId) || TextUtils.isEmpty(pidKey)) {
			result = false;
		} else {
			PidConfig config = PidConfigManager.getInstance().getPidConfig(pidKey);
			if (config == null || !config.isAdShow()) {
				result = false;
			} else {
				// Every started request is counted, including ones that reuse the ad object.
				AdViewHolder.incrementRequestTimes(pidKey);
				if (nativeAd == null) {
					LauncherApplication.initMobula();
					// slotId must be numeric, since Integer.valueOf throws on other text.
					nativeAd = new DuNativeAd(LauncherApplication.getAppContext(), Integer.valueOf(slotId), 1);
					nativeAd.fill();
				}
				nativeAd.setMobulaAdListener(listener);
				nativeAd.load();
			}
		}
		return result;
	}

	/**
	 * Does nothing until a successful load has created the ad object.
	 */
	final void registerView(View v) {
		if (nativeAd != null) {
			nativeAd.registerViewForInteraction(v);
		}
	}
}
