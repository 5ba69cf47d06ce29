/*
 * Holds one chooser row's ResolveInfo, main label and optional sub-label, plus an icon that
 * ResolveAdapter fills in on first display.
 */
package com.baidu.dulauncher.setdefault;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ResolveItem {
	ResolveItem(BdResolverActivity parent, ResolveInfo info, CharSequence label, CharSequence subLabel, Intent orig) {
		this.resolveInfo = info;
		this.label = label;
		this.subLabel = subLabel;
	}
	
	ResolveInfo resolveInfo;
	CharSequence label;
	CharSequence subLabel;
	Drawable icon;
}
