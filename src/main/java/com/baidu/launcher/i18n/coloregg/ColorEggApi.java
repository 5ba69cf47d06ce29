/*
 * Builds GET requests for the news and meme-list endpoints and hands them to the shared request
 * queue. Each request carries device, version, country, language and channel parameters as an
 * encoded query string. Its Volley listeners turn the reply into a callback. The class also
 * answers two locale checks used to choose what content to show.
 */
package com.baidu.launcher.i18n.coloregg;

import com.android.volley.toolbox.StringRequest;
import android.text.TextUtils;

import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.util.DeviceInfo;
import com.baidu.util.DipUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ColorEggApi {

	/**
	 * Matched as whole strings against DeviceInfo.getLanguageCode(), so "en-rIN" counts only if
	 * that exact form is returned.
	 */
	private static List<String> supportedLocales = Arrays.asList(new String[] {
			"en", "en-rIN", "pt", "ar", "sa", "th", "id" });

	/**
	 * The request runs asynchronously and nothing is returned here; the callback later gets the
	 * first news item of the category, or null.
	 */
	public static void fetchNews(final NewsCallback callback, int category,
			String exceptId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", DeviceInfo.getUid());
		params.put("limit", "1");
		params.put("av", DeviceInfo.getVersionName());
		params.put("co", DeviceInfo.getCountry2());
		params.put("api", "3");
		params.put("pt", "dulauncher");
		params.put("category", String.valueOf(category));
		// String.valueOf turns a null exceptId into the text "null" rather than failing.
		params.put("endId", String.valueOf(exceptId));
		params.put("la", DeviceInfo.getLanguageCode());
		params.put("ch", android.support.v4.app.v.h());
		String queryString = buildQuery(params);
		String url = ApiUrls.getInstance().getNewsUrl() + queryString;
		// Method 0 is Volley's GET, so every parameter travels in the URL.
		StringRequest request = new StringRequest(0, url,
				new NewsResponseListener(callback, category),
				new NewsErrorListener(callback));
		NetworkRequestManager.getInstance().addRequest(request);
	}

	/**
	 * Same pattern as fetchNews, but it asks the meme-list endpoint for category -1 and sends the
	 * screen size and "uuid" instead of "uid".
	 */
	public static void fetchPieceInfo(String exceptId,
			final PieceCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", DeviceInfo.getUid());
		params.put("av", DeviceInfo.getVersionName());
		params.put("co", DeviceInfo.getCountry2());
		params.put("updateType", "1");
		params.put("pt", "dulauncher");
		params.put("screenHeight", String.valueOf(DipUtils.getScreenHeight()));
		params.put("screenWidth", String.valueOf(DipUtils.getScreenWidth()));
		params.put("category", "-1");
		params.put("endId", String.valueOf(exceptId));
		params.put("la", DeviceInfo.getLanguageCode());
		params.put("ch", android.support.v4.app.v.h());
		String queryString = buildQuery(params);
		String url = ApiUrls.getInstance().getMemeListUrl() + queryString;
		StringRequest request = new StringRequest(0, url,
				new PieceResponseListener(callback),
				new PieceErrorListener(callback));
		NetworkRequestManager.getInstance().addRequest(request);
	}

	public static boolean isIndonesia() {
		String country = Locale.getDefault().getCountry().toLowerCase().trim();
		// True only when the default locale's country, lowercased and trimmed, is exactly "id".
		return !TextUtils.isEmpty(country) && country.equals("id");

	}

	public static boolean isSupportedLocale() {
		return supportedLocales.contains(DeviceInfo.getLanguageCode());
	}

	// Builds "?k1=v1&k2=v2" with URL-encoded keys and values.
	private static String buildQuery(Map<String, String> params) {
		StringBuffer sb = new StringBuffer();
		sb.append("?");
		for (String s : params.keySet()) {
			try {
				sb.append(URLEncoder.encode(s, "UTF-8")).append("=")
						.append(URLEncoder.encode(params.get(s), "UTF-8"))
						.append("&");
			} catch (UnsupportedEncodingException e) {
				// A pair whose encoding throws is left out, and the query is still sent.
				e.printStackTrace();
			}
		}
		// Drops the last character, which is the trailing "&", or the lone "?" when the map is
		// empty. For example, {"a":"1"} gives "?a=1&" and then "?a=1". Pair order follows HashMap
		// iteration and is not fixed.
		return sb.toString().subSequence(0, sb.length() - 1).toString();
	}

}
