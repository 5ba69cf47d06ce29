/*
 * Builds the name-value parameter list for client requests. Device and app fields are gathered
 * into a static list on the first call, under a class lock, and reused afterwards. Operator, goid,
 * locale, network type, the caller's ls value and android_id are read on each call and appended to
 * a fresh copy, so callers can change the returned list without touching the shared part.
 */
package com.daldato.common.dufamily.core.net;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.daldato.common.dufamily.GoidProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户端请求参数生成器
 */
public final class RequestParams {
	// 生成全局共享参数
	private final static List<NameValuePair> sharedParams = new ArrayList<NameValuePair>();
	/**
	 * Guarded by the class lock together with sharedParams. Once true, the shared fields are never
	 * rebuilt, so values such as screen size reflect the first context passed.
	 */
	private static boolean paramsBuilt = false;

	private RequestParams() {
	}

	/**
	 * 构造请求参数：共享参数只生成一次，其余参数每次调用时生成
	 * 
	 * @param context
	 *            上下文
	 * @param ls
	 *            请求用途参数
	 */
	public static List<NameValuePair> buildParams(final Context context,
			final String ls) {
		// The lock keeps concurrent first calls from appending the shared fields twice.
		synchronized (RequestParams.class) {
			if (!paramsBuilt) {
				sharedParams.add(new BasicNameValuePair("h", DelayedRunner
						.getScreenHeight(context))); // 屏幕高度
				sharedParams.add(new BasicNameValuePair("w", DelayedRunner
						.getScreenWidth(context))); // 屏幕宽度
				sharedParams.add(new BasicNameValuePair("model", DelayedRunner
						.getModel())); // 手机型号
				sharedParams.add(new BasicNameValuePair("vendor",
						DelayedRunner.getVendor())); // 手机厂商
				sharedParams.add(new BasicNameValuePair("sdk", DelayedRunner
						.getSdkVersion())); // Android版本
				sharedParams.add(new BasicNameValuePair("dpi", DelayedRunner
						.getDpi(context))); // 屏幕dpi
				sharedParams.add(new BasicNameValuePair("sv", "1.0.0"));
				sharedParams.add(new BasicNameValuePair("svn", "V1.0.0"));
				sharedParams.add(new BasicNameValuePair("pkg", DelayedRunner
						.getPackageName(context))); // 包名
				String version = String.valueOf(DelayedRunner.getVersionCode(context));
				sharedParams.add(new BasicNameValuePair("v", version));
				sharedParams.add(new BasicNameValuePair("vn", DelayedRunner
						.getVersionName(context)));
				sharedParams.add(new BasicNameValuePair("lc",
						"YOUR_LC_KEY"));
				sharedParams.add(new BasicNameValuePair("tk", AppInfo.getToken(context)));
				paramsBuilt = true;
			}

		}
		// Copied so that per-call parameters never reach the shared list.
		List<NameValuePair> params = new ArrayList<NameValuePair>(sharedParams);

		// [op] 运营商
		String operator = DelayedRunner.getOperator(context);
		// Optional fields are added only when non-empty; with no operator or goid, the key is
		// absent rather than blank.
		if (!TextUtils.isEmpty(operator)) {
			params.add(new BasicNameValuePair("op", operator));
		}

		// 设置goid
		String goid = GoidProvider.getGoid(context);
		if (!TextUtils.isEmpty(goid)) {
			params.add(new BasicNameValuePair("goid", goid));
		}

		// 当前语言环境
		params.add(new BasicNameValuePair("locale", DelayedRunner.getLocale(context)));

		// [ntt] for network type
		params.add(new BasicNameValuePair("ntt", DelayedRunner.getNetworkType(context)));

		//客户端请求用途值
		params.add(new BasicNameValuePair("ls", ls));
		
		
        // The device id is read on every call and sent as aid only when present.
        String android_id = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if(!TextUtils.isEmpty(android_id)){
        	params.add(new BasicNameValuePair("aid", android_id));
        }
        
		return params;
	}
}
