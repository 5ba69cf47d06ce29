package com.duapps.dulauncher;

/**
 * Styleable attribute sets read by the launcher's custom views.
 */
public final class StyleableAttrs {

    /** PageIndicator: index 0 is the number of markers shown at once. */
    public static final int[] pageIndicator = R.styleable.PageIndicator;

    private StyleableAttrs() {
    }
}
