/*
 * Collects styleable attribute arrays so custom views can read their XML attributes.
 */
package com.duapps.dulauncher;

/**
 * Styleable attribute sets read by the launcher's custom views.
 */
public final class StyleableAttrs {

    /** PageIndicator: index 0 is the number of markers shown at once. */
    public static final int[] pageIndicator = R.styleable.PageIndicator;

    /** HolographicLinearLayout: index 0 the id of the icon view, 1 the hotword state. */
    public static final int[] HOLOGRAPHIC_LINEAR_LAYOUT = R.styleable.HolographicLinearLayout;

    private StyleableAttrs() {
    }
}
