/*
 * Loads the system build.prop file from the Android system root directory into a Properties table
 * when an instance is created through load(), then answers key lookups with a caller-supplied
 * default for missing keys.
 */
package com.evsavel.duprivacylock.callguard;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 读取build.prop文件
 */
public final class BuildPropReader {
	private final Properties props;

	private BuildPropReader() throws IOException {
		props = new Properties();
		// The whole file is parsed once here, so later getProperty calls read only from memory. A
		// missing or unreadable file makes the constructor, and so load(), throw IOException.
		FileInputStream is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
		props.load(is);
	}

	public final String getProperty(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}

	/**
	 * This is the only way to obtain an instance, because the constructor is private.
	 */
	public static BuildPropReader load() throws IOException {
		return new BuildPropReader();
	}
}
