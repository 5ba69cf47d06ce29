/*
 * Static string helpers: a blank test, random strings drawn from a 62-character alphabet, URL
 * query building from a map, and removal of CJK ideograph runs.
 */
package com.baidu.util;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 字符串工具方法
 *
 */
public final class StringUtil {
	/** 扰码表 */
	private static String CHARSET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * 是否为空字符串
	 *
	 * @param str
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 生成指定长度的扰码
	 *
	 * @param len
	 */
	public static String randomString(int len) {
		// Draws each character independently with a fresh Random; a len of 0 or less returns an
		// empty string.
		StringBuffer result = new StringBuffer();
		StringBuffer cs = new StringBuffer(CHARSET);
		Random random = new Random();
		int size = cs.length();
		for (int i = 0; i < len; i++) {
			result.append(cs.charAt(random.nextInt(size)));
		}
		return result.toString();
	}

	/**
	 * 将map转换成为query
	 *
	 * @param map
	 * @return query
	 */
	public static String mapToQuery(Map<String, String> map) {
		return buildQuery(map, true);
	}

	private static String buildQuery(Map<String, String> map, boolean urlEncode) {
		String result = null;
		// A null or empty map returns null, not "". Values are UTF-8 form-encoded and keys are
		// not, e.g. {q: "a b"} gives "q=a+b". A pair whose encoding throws is left out.
		if (map != null && !map.isEmpty()) {
			String encoding = "UTF-8";
			List<String> params = new ArrayList<String>();
			for (String key : map.keySet()) {
				String temp = null;
				try {
					temp = URLEncoder.encode(map.get(key), encoding);
					params.add(key + "=" + temp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			result = TextUtils.join("&", params);
		}
		return result;
	}
	
	public static String removeChinese(String packageName){
		// Removes every run of ideographs in U+4E00..U+9FA5 together with one whitespace before
		// it, e.g. "Maps 地图" becomes "Maps".
		String chinese = packageName.replaceAll("(\\s[\u4e00-\u9fa5]+)|([\u4e00-\u9fa5]+)", "");
		return chinese;
	}
	
}
