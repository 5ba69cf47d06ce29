/*
 * Stores the install-referrer string from the broadcast in preferences and forwards the intent to
 * AppsFlyer after setting its key and customer id; startTracking reuses that setup. getPid and
 * getAfSub1 read values back by parsing the stored string as &-separated key=value pairs.
 */
package com.baidu.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.duapps.dulauncher.LauncherApplication;

public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			String referrer = intent.getStringExtra("referrer");

			// Blank referrers are skipped, so an earlier stored value is kept.
			if (!StringUtil.isBlank(referrer)) {
				PreferenceUtil.putString("install_referrer", referrer);
			}

			setupTracker();

			AppsFlyerLib appsflyer = new AppsFlyerLib();
			appsflyer.onReceive(context, intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * start af tracking.
	 */
	public static void startTracking(){
		try{
			setupTracker();
			AppsFlyerLib.sendTracking(LauncherApplication.getAppContext());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private static void setupTracker(){
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
		// Customer id joins the device uid and the country with a hyphen.
		String uid = DeviceInfo.getUid() + "-" + DeviceInfo.getCountry2();
		AppsFlyerLib.setCustomerUserId(uid);
	}

	public static String getPid(){
		return getReferrerValue("pid");
	}
	
	public static String getAfSub1(){
		return getReferrerValue("af_sub1");
	}
	/**
	 * get referrer value
	 */
	private static String getReferrerValue(String key){
		String result = "";
		try{
			String ref = PreferenceUtil.getStringWithDefault("install_referrer", "");
			if(!TextUtils.isEmpty(ref)){
				String[] arr = ref.split("&");
				if(arr != null){
					for(String item : arr){
						String[] items = item.split("=");
						// Pairs without exactly one '=' are ignored and the first match wins; e.g.
						// "pid=abc&af_sub1=x" gives "abc" for pid. No URL decoding is done, and a
						// missing key yields "".
						if(items.length == 2 && TextUtils.equals(items[0], key)){
							result = items[1];
							break;
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return result;
	}
}
