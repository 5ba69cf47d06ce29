/*
 * Caches a city row's label and icon views so getView can skip repeated lookups.
 */
package com.baidu.global.weather;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	/**
	 * Location-name label.
	 */
	TextView label = null;
	/**
	 * Location-icon.
	 */
	ImageView icon = null;
}
