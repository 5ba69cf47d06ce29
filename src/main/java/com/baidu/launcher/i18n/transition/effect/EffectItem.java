/*
 * Holds one selectable transition effect for the settings grid: a key matched against the saved
 * preference, a display title, an icon resource id and a selected flag.
 */
package com.baidu.launcher.i18n.transition.effect;

/**
 * Entity class for transition effects
 */
public final class EffectItem {
    private String title = "";
    private String key = "";
    private int iconRes;
    /**
     * This is the only field with a setter; the list adapter's selectEffect flips it.
     */
    private boolean selected = false;

    public EffectItem() {}

    public EffectItem(String key, String title, int iconRes, boolean selected) {
        this.key = key;
        this.title = title;
        this.iconRes = iconRes;
        this.selected = selected;
    }

    public final String getKey() {
        return key;
    }

    public final String getTitle() {
        return title;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }
}
