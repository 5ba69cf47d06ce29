/*
 * Fixed list of eleven app categories, from Social to System.
 */
package com.duapps.dulauncher;

public enum AppCategory {
	Social,
	Photos,
	Lifestyle,
	Media,
	NewsBooks,
	Shopping,
	Entertainment,
	Games,
	Tools,
	Other,
	System
}
