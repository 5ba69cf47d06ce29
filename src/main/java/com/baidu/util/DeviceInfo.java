/*
 * Gathers device, locale, app-version and screen facts from the application context and system
 * services, and opens a feedback web page built from them. Screen width, height and density are
 * read once when the class loads, while orientation-dependent values are read fresh on each call.
 * The uid, version name, version code and getprop result are kept in static fields after the first
 * lookup. The uid is also saved in default shared preferences so later processes reuse it.
 * openFeedbackPage pulls country, feedback language, version code, system tag and uid from the
 * other methods into one query string.
 */
package com.baidu.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.v;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.android.device.uid.DelayedRunner;
import com.baidu.util.cache.StatConfig;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.LauncherApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class DeviceInfo {

	private static int screenWidth;
	private static int screenHeight;
	private static int densityDpi;
	/**
	 * Null or empty means not resolved yet; getUid keeps retrying until a value containing '|' has
	 * been parsed.
	 */
	private static String cachedUid;
	/**
	 * 0 means not loaded, so a real version code of 0 would be looked up again on every call.
	 */
	private static int cachedVersionCode;
	private static String cachedVersionName;
	static {
		// Runs at class load, so the application context must already exist. These sizes reflect
		// the orientation at that moment and are never refreshed.
		DisplayMetrics dm = LauncherApplication.getAppContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
	}
	/**
	 * Resolves the uid in three tiers: the static cache, then the "uid" preference, then
	 * DelayedRunner.getRawUid. The last result is written back with apply(), so it is saved
	 * asynchronously.
	 */
	public static String getUid(){
		if(TextUtils.isEmpty(cachedUid)){
			String uid = null;
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LauncherApplication.getAppContext());
			if(sp!=null){
				uid = sp.getString("uid", "");
			}
			if(TextUtils.isEmpty(uid)){
				try {
					uid = DelayedRunner.getRawUid(LauncherApplication.getAppContext());
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("uid", uid);
					editor.apply();
				} catch (Throwable e1) {
					ErrorLogger.logThrowable(e1);
				}
			}
			if(!TextUtils.isEmpty(uid)){
				// A raw value such as "abc|xyz" caches "abc". With no '|' the index is -1, so
				// substring throws, the error is logged, and the cache stays empty for the next
				// call to retry.
				try {
					// 只取“|”之前的部分
					cachedUid = uid.substring(0, uid.indexOf("|"));
				} catch (Throwable e) {
					ErrorLogger.logThrowable(e);
				}
			}
		}
		return cachedUid;
	}
	/**
	 * Returns the longer side in landscape and the shorter in portrait. A 1080x1920 display gives
	 * 1920 in landscape and 1080 in portrait, even if the metrics report the sides swapped.
	 */
	public static int getCurrentScreenWidth() {
		DisplayMetrics dm = LauncherApplication.getAppContext().getResources().getDisplayMetrics();
		boolean landscape = LauncherApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (landscape) {
			return Math.max(dm.widthPixels, dm.heightPixels);
		} else {
			return Math.min(dm.widthPixels, dm.heightPixels);
		}
	}
	
	@SuppressLint("DefaultLocale")
	private static String getSimCountry(Context context) {
		// Lower-cases and trims the SIM's ISO country. Any exception is printed and null is
		// returned, which getCountry2 treats like empty.
		String simCountry = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				simCountry = tm.getSimCountryIso().toLowerCase().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return simCountry;
	}
	
	/**
	 * 获取国家
	 */
	@SuppressLint("DefaultLocale")
	public static String getCountry2() {
		// The SIM country wins. Only when it is null or empty does the default locale's country
		// fill in, e.g. locale en_GB then gives "gb".
		String country = getSimCountry(LauncherApplication.getAppContext());
		if (TextUtils.isEmpty(country)) {
			country = Locale.getDefault().getCountry().toLowerCase().trim();
		}
		return country;
	}
	
	/**
	 * 获取语言
	 */
	@SuppressLint("DefaultLocale")
	public static String getLanguage2() {
		return Locale.getDefault().getLanguage().toLowerCase().trim();
	}
	
	/**
	 * 获取反馈的lang的代码
	 * 
	 * @return 如：zh-rTW
	 */
	private static String getFeedbackLanguage() {
		// Maps the default locale's country, not its language, to a feedback code, keeping "en"
		// for any unlisted country. The checks run top to bottom and the first match decides, e.g.
		// "br" gives "pt" and "tw" gives "zh-rTW".
		String lang = "en";
		try {
			String country = Locale.getDefault().getCountry().toLowerCase().trim();
			List<String> english_like = Arrays.asList(new String[] { "us", "ca" });
			if (english_like.contains(country)) {
				lang = "en";
			} else if (country.equals("in")) {
				lang = "en-rIN";
			} else if (country.equals("br")) {
				lang = "pt";
			} else if (Arrays.asList(new String[] { "eg", "ae", "ye", "om", "kw", "bh", "qa", "iq", "sy", "jo",
					"lb", "ps", "sd", "ly", "tn", "mr", "dz", "ma" }).contains(country)) {
				lang = "ar";
			} else if (country.equals("jp")) {
				lang = "ja";
			} else if (Arrays.asList(new String[] { "mx", "es", "ar", "bo", "cl", "co", "cr", "cu", "do", "ec",
					"sv", "gq", "gt", "hn", "ni", "pa", "py", "pe", "uy", "ve" }).contains(country)) {
				lang = "es";
			} else if (country.equals("kr")) {
				lang = "ko";
			} else if (Arrays.asList(new String[] { "hk", "tw", "cn" }).contains(country)) {
				lang = "zh-rTW";
			} else if (country.equals("vn")) {
				lang = "vi";
			} else if (country.equals("my")) {
				lang = "ms";
			} else if (country.equals("ir")) {
				lang = "fa";
			} else if (country.equals("ph")) {
				lang = "tl";
			} else if (country.equals("ua")) {
				lang = "uk";
			} else if (country.equals("th")) {
				lang = "th";
			}
			String msg = "country:" + country + ", lang :" + lang;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lang;
	}

	/**
	 * 获取语言代码
	 * 
	 * @return 如：en-rIN
	 */
	public static String getLanguageCode() {
		// Starts from the configuration locale's language and overrides it for a few countries of
		// the default locale. Language "hi" with country "in" yields "en-rIN", while country "fr"
		// keeps the system language. If reading the configuration throws, the default locale's
		// language set here is returned.
		String lang = Locale.getDefault().getLanguage().toLowerCase().trim();
		try {
			Configuration config = LauncherApplication.getAppContext().getResources().getConfiguration();
			Locale sysLocale = config.locale;
			String country = Locale.getDefault().getCountry().toLowerCase().trim();
			lang = sysLocale.getLanguage().toLowerCase().trim();
			List<String> english_like = Arrays.asList(new String[] { "us", "ca" });
			if (english_like.contains(country)) {
				lang = "en";
			} else if (country.equals("in")) {
				lang = "en-rIN";
			} else if (country.equals("br")) {
				lang = "pt";
			} else if (country.equals("ar")) {
				lang = "ar";
			} else if (country.equals("sa")) {
				lang = "sa";
			} else if (country.equals("th")) {
				lang = "th";
			} else if (country.equals("id")) {
				lang = "id";
			}
			String msg = "country:" + country + ", lang :" + lang;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lang;
	}
	
	public static boolean isHuawei() {
		// Case-sensitive substring test on the manufacturer string.
		return (Build.MANUFACTURER.contains("HUAWEI"));
	}
	private static String cachedMiuiVersion = null;
	public static boolean isMiui(){
		// Null means not read yet. An empty property output makes readLine return null, which
		// leaves the cache null, so the property is read again on the next call.
		if(null == cachedMiuiVersion) {
			cachedMiuiVersion = DeviceInfo.readMiuiVersion();
		}
		return !TextUtils.isEmpty(cachedMiuiVersion);
	}
	// 通过系统属性读取 MIUI 版本名
	private static String readMiuiVersion(){
		Process propProcess = null;
		BufferedReader input = null;
		String miuiInfo = "";
		try {
			// Runs getprop and keeps the first output line. If this throws, the empty string stays
			// and isMiui caches it as a negative answer.
			propProcess = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
			input = new BufferedReader(new InputStreamReader(propProcess.getInputStream()), 1024);
			miuiInfo = input.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception ee) {
					ee.printStackTrace();
				} 
			}
		}
		return miuiInfo;
	}
	
	
	public static void openFeedbackPage() {
		try {
			// Every parameter carries a leading '&', including the first; "pr" is sent with an
			// empty value.
			StringBuilder paramsBulder = new StringBuilder();
			paramsBulder.append("&pt=dl");
			paramsBulder.append("&co=").append(DeviceInfo.getCountry2());
			paramsBulder.append("&la=").append(DeviceInfo.getFeedbackLanguage());
			paramsBulder.append("&ch=").append(v.d());
			paramsBulder.append("&av=").append(DeviceInfo.getVersionCode());
			paramsBulder.append("&sv=").append(DeviceInfo.getSystemVersionTag());
			paramsBulder.append("&pr=");
			paramsBulder.append("&uid=").append(DeviceInfo.getUid());
			paramsBulder.append("&expend_pid=").append(InstallReferrerReceiver.getPid());
			paramsBulder.append("&expend_sub1=").append(InstallReferrerReceiver.getAfSub1());

			StringBuilder urlBuilder = new StringBuilder("http://feedback.example/mbrowser/feedback/edit_suggestion");
			// When compression is enabled, the whole parameter string is RSA-encrypted with the
			// tertiary public key and sent as p with api=2. Otherwise the parameters are appended
			// in plain text.
			if (CompressUtil.enabled) {
				urlBuilder.append("?api=2&p=");
				String rsa = CompressUtil.encryptRsaUrl(paramsBulder.toString().getBytes(), StatConfig.publicKeyTertiary);
				urlBuilder.append(rsa);
			} else {
				urlBuilder.append("?").append(paramsBulder.toString());
			}
			String msg = "getSkinStoreUrl , len = " + urlBuilder.toString().length() + ", url = " + urlBuilder.toString();

			Uri uri = Uri.parse(urlBuilder.toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Needed because the activity is started from the application context rather than from
			// an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LauncherApplication.getAppContext().startActivity(intent);
		} catch (Exception e) {
			// Any failure is printed and the page is simply not opened.
			e.printStackTrace();
		}
	}
	
	public static String getPackageName2() {
		String packageName = null;
		// packageName is null at this point, so the application context's package name is
		// returned.
		if(TextUtils.isEmpty(packageName)){
			packageName = LauncherApplication.getAppContext().getPackageName();
		}
		return packageName;
	}

	public static String getVersionName() {
		// The first call queries the package manager and caches "1.0" if that throws. A null
		// versionName leaves the cache empty, so the lookup repeats.
		if (TextUtils.isEmpty(cachedVersionName)) {
			String version = "1.0";
			try {
				PackageInfo packageInfo = LauncherApplication.getAppContext().getPackageManager().getPackageInfo(getPackageName2(), 0);
				version = packageInfo.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			cachedVersionName = version;
		}
		return cachedVersionName;
	}

	public static int getVersionCode() {
		// Falls back to 1 if the package lookup throws.
		if (cachedVersionCode == 0) {
			int version = 1;
			try {
				PackageInfo packageInfo = LauncherApplication.getAppContext().getPackageManager().getPackageInfo(getPackageName2(), 0);
				version = packageInfo.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
			cachedVersionCode = version;
		}
		return cachedVersionCode;
	}

	/**
	 * 获取手机的型号
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 获取设备的生产厂商
	 */
	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

    /**
     * 获取操作系统的TAG，如：a_13
     */
    public static String getSystemVersionTag() {
        return "a_" + Build.VERSION.SDK_INT;
    }
	
	/**
	 * Returns the load-time value, not the current orientation's; getCurrentScreenWidth gives the
	 * rotated width.
	 */
	public static int getScreenWidth() {
		return screenWidth;
	}
	public static int getScreenHeight() {
		return screenHeight;
	}
	public static boolean isLandscape(){
		boolean landscape = LauncherApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		return landscape;
	}
	public static int getDensityDpi() {
		return densityDpi;
	}
	@SuppressLint("DefaultLocale")
	public static String getScreenSizeString() {
		String screenSizeString = null;
		if(TextUtils.isEmpty(screenSizeString)){
			// Formats the load-time sizes as width X height, e.g. "1080X1920".
			screenSizeString = String.format("%dX%d", DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight());
		}
		return screenSizeString;
	}

	/**
	 * @return MAC地址
	 */
	public static String getMacAddress2() {
		String macAddress = null;
		try {
			// Any failure, or a null or empty address, yields an empty string, so callers never
			// get null.
			WifiManager mWifiManager = (WifiManager)LauncherApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
			macAddress = mWifiInfo.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(macAddress)) {
			macAddress = "";
		}
		return macAddress;
	}


	/**
	 * 判断一个包是否已经安装过
	 *
	 * @param packageName
	 * @return true/false
	 */
	public static boolean isPackageInstalled(String packageName) {
		boolean result = false;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				// A successful getApplicationInfo means installed. The flag also matches packages
				// removed with their data kept, and the not-found exception maps to false.
				LauncherApplication.getAppContext()
				.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * @param text
	 *            要复制的内容
	 */
	public static void copyToClipboard(String text) {
		if (!TextUtils.isEmpty(text)) {
			// Below API 11 only the legacy text clipboard exists; newer levels set a plain-text
			// clip with an empty label. Null or empty text leaves the clipboard unchanged.
			if (Build.VERSION.SDK_INT < 11) {
				ClipboardManager cm = (ClipboardManager) LauncherApplication.getAppContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(text);
			} else {
				android.content.ClipboardManager cm = (android.content.ClipboardManager) LauncherApplication
						.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText("", text));
			}
		}
	}
}
