package com.baidu.launcher.i18n.indicator;

/**
 * Allows complete control over the colors drawn in the tab layout. Set with
 * {@link SlidingTabLayout#setCustomTabColorizer(TabColorizer)}.
 */
public class TabColorizer {

    TabColorizer() {
    }

    /**
     * @return return the color of the indicator used when {@code position} is
     *         selected.
     */
    public int getIndicatorColor(int position) {
        // Colors wrap around: with 2 colors, position 3 uses colors[1]. colors must be set and
        // non-empty.
        return colors[position % colors.length];
    }

    private int[] colors;

    void setColors(int... colors) {
        this.colors = colors;
    }
}
