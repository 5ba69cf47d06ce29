/*
 * Logging helper that writes every message under one fixed tag. info and debug output is gated by
 * a static switch that starts off, while error output is always written.
 */
package com.daldato.common.dufamily;

import android.util.Log;

/**
 * 统一的log 工具类
 */
public final class DuLog {

	private static final String PREFIX = "DX-DuFamily";
	private static boolean enabled = false;

	public static void setEnabled(boolean enabled) {
		DuLog.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(PREFIX, format(tag, msg));
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(PREFIX, format(tag, msg));
		}
	}

	public static void debugWithThrowable(String tag, String msg,
			Throwable throwable) {
		if (enabled) {
			Log.d(PREFIX, format(tag, msg), throwable);
		}
	}

	public static void error(String tag, String msg) {
		Log.e(PREFIX, format(tag, msg));
	}

	public static void errorWithThrowable(String tag, String msg,
			Throwable throwable) {
		Log.e(PREFIX, format(tag, msg), throwable);
	}

	/**
	 * Builds "{thread}[tag] msg". For example, thread "main", tag "Net" and msg "ok" give
	 * "{main}[Net] ok".
	 */
	private static String format(String tag, String msg) {
		return new StringBuffer("{").append(Thread.currentThread().getName())
				.append("}[").append(tag).append("] ").append(msg).toString();
	}
}
