/*
 * Caches a search setting row's four child views, kept as the row's tag so getView can reuse them.
 */
package com.baidu.launcher.i18n.dusettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView icon;
	ImageView checkIcon;
	TextView label;
	View divider;
}
