/*
 * Switches four backend configuration holders to the "prod" environment in one call, and logs any
 * exception they throw as a warning so the caller carries on.
 */
package com.duapps.backend;

import android.content.Context;
import android.util.Log;

import com.duapps.dulauncher.DebugConfig;
import unnamed.ServerConfig;
import unnamed.AdTracker;
import unnamed.EnvConfig;

public class DXBackendConfig {
	private static final String TAG="DXBackendConfig";

	// 将各后台模块切换到正式环境
	public static void initBackendServices(Context context) {
		try {
			EnvConfig.setEnvironment("prod");
			DebugConfig.setEnvironment("prod");
			ServerConfig.setEnvironment("prod");
			AdTracker.setEnvironment("prod");
		} catch (Exception ex) {
			Log.w(TAG, ex);
		}
	}
}
