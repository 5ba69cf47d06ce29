/*
 * Attribute id arrays for obtainStyledAttributes; each id's position is the index passed to
 * TypedArray getters.
 */
package com.evsavel.duprivacylock;

public final class StyleableIds {

	/**
	 * Ripple layouts read 0 longPress, 1 useCenter, 2 circular, 3 rippleColor, 4 fillColor, 5
	 * ripplePeriodMs.
	 */
	public static final int[] rippleStyleable = { R.attr.longPress, R.attr.useCenter, R.attr.circular, R.attr.rippleColor, R.attr.fillColor, R.attr.ripplePeriodMs };
	public static final int[] themeAttrs = { R.attr.themePkgLockButtonText, R.attr.themePkgLockButtonBg, R.attr.themePkgTitleBarBg, R.attr.themePkgTitleBarText, R.attr.themePkgDialogBg, R.attr.themePkgDialogText ,R.attr.themePkgHomeCardTitleText,R.attr.themePkgHomeCardIntroText, R.attr.themePkgEditModeButtonText};
	public static final int[] themeColorAttrs = {R.attr.themePkgDialogHighlightText,};
}
